/*
 * Turns a numeric ad slot into an ad unit identifier. Each valid slot picks a lookup key and a
 * default ad unit ID, and both go to DynamicsAds, whose result is returned unchanged.
 */
package com.task.utils;

import com.calvetec.adutils.DynamicsAds;

import kotlin.NoWhenBranchMatchedException;

public final class AdUnitIds {

    // Ad slots arrive as 1-based ordinals; 0 stands for a null slot.
    public static final String forSlot(int adSlot) {
        // Slot 0 marks a missing slot, and the throw null here raises a NullPointerException
        // instead of looking anything up.
        if (adSlot == 0) {
            throw null;
        }
        String key = null;
        String defaultAdUnitId = null;

        // Subtracting one turns the 1-based ordinal into a case index, so slot 3 becomes case 2,
        // the home native entry, while slots above 7 or below 1 reach the default branch.
        switch (adSlot - 1) {
            case 0: {
                key = "HD-Video-Downloader-AppOpen";
                defaultAdUnitId = "ca-app-pub-0000000000000000/0000000001";
                break;
            }
            case 1: {
                key = "HD-Video-Downloader-Splash-Interstitial";
                defaultAdUnitId = "ca-app-pub-0000000000000000/0000000002";
                break;
            }
            case 2: {
                key = "HD-Video-Downloader-Home-Native";
                defaultAdUnitId = "ca-app-pub-0000000000000000/0000000003";
                break;
            }
            case 3: {
                key = "HD-Video-Downloader-Exit-Native";
                defaultAdUnitId = "ca-app-pub-0000000000000000/0000000004";
                break;
            }
            case 4: {
                key = "HD-Video-Downloader-Tools-Native";
                defaultAdUnitId = "ca-app-pub-0000000000000000/0000000005";
                break;
            }
            case 5: {
                key = "HD-Video-Downloader-Downloads-Native";
                defaultAdUnitId = "ca-app-pub-0000000000000000/0000000006";
                break;
            }
            case 6: {
                key = "HD-Video-Downloader-WebView-Banner";
                defaultAdUnitId = "ca-app-pub-0000000000000000/0000000007";
                break;
            }
            default:
                // An unknown slot throws here rather than passing a null key or default onward.
                throw new NoWhenBranchMatchedException();
        }

        // Both values are set by this point, because every case that does not throw assigns both.
        return DynamicsAds.Companion.getDynamicAdsId(defaultAdUnitId, key);
    }

}
