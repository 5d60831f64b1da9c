/*
 * Gives typed access to the views of the native_admob_ad_t5 layout. inflate creates the layout and
 * hands the root to bind, which looks up each required child by id and builds the binding only
 * when all five are present. Callers fill the public fields with the ad's assets and add getRoot's
 * NativeAdView to a container. If any child is absent, binding stops with an exception that names
 * the first missing id.
 */
package com.calvetec.adutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvetec.adutils.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binds the big native ad layout. The NativeAdView root holds the icon, media, headline, body and
 * store views; the call-to-action button is looked up by its users.
 */
public final class NativeAdmobAdT5Binding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adStore;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView icon;

  private NativeAdmobAdT5Binding(@NonNull NativeAdView rootView, @NonNull MediaView adMedia,
      @NonNull TextView adStore, @NonNull TextView body, @NonNull TextView headline,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.adMedia = adMedia;
    this.adStore = adStore;
    this.body = body;
    this.headline = headline;
    this.icon = icon;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  /**
   * Inflated against parent for its layout params; attached to it only when attachToParent is
   * true.
   */
  @NonNull
  public static NativeAdmobAdT5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_admob_ad_t5, parent, false);
    // parent may be null only when attachToParent is false; a null parent with true makes addView
    // throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdmobAdT5Binding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the first missing view.
    int id;
    // The first absent view breaks out of this labelled block and falls through to the throw
    // below; when every view is found, the method returns from inside the block.
    missingId: {
      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView adStore = ViewBindings.findChildViewById(rootView, id);
      if (adStore == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The layout root must be a NativeAdView, or this cast throws.
      return new NativeAdmobAdT5Binding((NativeAdView) rootView, adMedia, adStore, body, headline,
          icon);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
