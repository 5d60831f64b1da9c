/*
 * Listener handed to the ads SDK's initialization call; it keeps the configuration, inflater,
 * environment and timeout it was built with and forwards them, together with the reported status,
 * to AdSdk.initializationComplete once initialization finishes.
 */
package com.calvetec.adutils

import android.view.LayoutInflater

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

import java.util.HashMap

class AdSdkInitializationCompleteListener(
    val configMap: HashMap<*, *>,
    val layoutInflater: LayoutInflater,
    val env: String,
    val adLifeTimeout: Int
) :
    OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        AdSdk.initializationComplete(
            configMap = configMap,
            layoutInflater = layoutInflater,
            env = env,
            adLifeTimeout = adLifeTimeout,
            initializationStatus = initializationStatus
        )
    }
}
