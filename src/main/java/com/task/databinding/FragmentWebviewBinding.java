/*
 * Binds the web-browsing layout, rooted in a ConstraintLayout, to fourteen typed fields: two ad
 * frames, the clHomeContent layout, two URL edit fields, four icons, a loading bar, a link list, a
 * tabs text, a constraint Group and the app's CustomWebView. bind looks up sixteen children in a
 * fixed order and throws on the first one absent. It passes fourteen of them to the constructor.
 * getRoot returns the root typed as ConstraintLayout, so callers can use it without a cast.
 */
package com.task.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.task.ui.customViews.CustomWebView;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerAdArea;

  /**
   * clHomeContent is a ConstraintLayout nested under the root. findChildViewById finds it only
   * among descendants, so the root cannot stand in for it.
   */
  @NonNull
  public final ConstraintLayout clHomeContent;

  @NonNull
  public final AppCompatEditText etPasteUrl;

  @NonNull
  public final AppCompatEditText etUrl;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final AppCompatImageView ivHowTo;

  @NonNull
  public final AppCompatImageView ivTabs;

  @NonNull
  public final AppCompatImageView ivUrlAction;

  @NonNull
  public final FrameLayout nativeAdArea;

  @NonNull
  public final ProgressBar pbWebViewLoading;

  @NonNull
  public final RecyclerView rvWebLink;

  @NonNull
  public final AppCompatTextView tvTabs;

  /**
   * webGroup is a ConstraintLayout Group, which sets the visibility of the views it references
   * together, letting callers show or hide several views with one call.
   */
  @NonNull
  public final Group webGroup;

  /**
   * webView is typed as the app's CustomWebView. bind assigns the found view to that type, so a
   * layout that declares a plain WebView under this id fails with ClassCastException instead of
   * binding.
   */
  @NonNull
  public final CustomWebView webView;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerAdArea, @NonNull ConstraintLayout clHomeContent,
      @NonNull AppCompatEditText etPasteUrl, @NonNull AppCompatEditText etUrl,
      @NonNull AppCompatImageView ivHome, @NonNull AppCompatImageView ivHowTo,
      @NonNull AppCompatImageView ivTabs, @NonNull AppCompatImageView ivUrlAction,
      @NonNull FrameLayout nativeAdArea, @NonNull ProgressBar pbWebViewLoading,
      @NonNull RecyclerView rvWebLink, @NonNull AppCompatTextView tvTabs, @NonNull Group webGroup,
      @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.bannerAdArea = bannerAdArea;
    this.clHomeContent = clHomeContent;
    this.etPasteUrl = etPasteUrl;
    this.etUrl = etUrl;
    this.ivHome = ivHome;
    this.ivHowTo = ivHowTo;
    this.ivTabs = ivTabs;
    this.ivUrlAction = ivUrlAction;
    this.nativeAdArea = nativeAdArea;
    this.pbWebViewLoading = pbWebViewLoading;
    this.rvWebLink = rvWebLink;
    this.tvTabs = tvTabs;
    this.webGroup = webGroup;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups share one failure path, and id is set before each search, so after a break
    // it names the view that was not found. For example, with every view present but webGroup, the
    // exception text is the prefix plus webGroup's full resource name.
    missingId: {
      id = R.id.bannerAdArea;
      FrameLayout bannerAdArea = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdArea == null) {
        break missingId;
      }

      id = R.id.clHomeContent;
      ConstraintLayout clHomeContent = ViewBindings.findChildViewById(rootView, id);
      if (clHomeContent == null) {
        break missingId;
      }

      // ctToolbar, and later rlPasteUrl, only gate success: each is searched and null-checked,
      // then unused. Removing either from the layout makes bind throw, though no field refers to
      // it.
      id = R.id.ctToolbar;
      ConstraintLayout ctToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ctToolbar == null) {
        break missingId;
      }

      id = R.id.etPasteUrl;
      AppCompatEditText etPasteUrl = ViewBindings.findChildViewById(rootView, id);
      if (etPasteUrl == null) {
        break missingId;
      }

      id = R.id.etUrl;
      AppCompatEditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.ivHome;
      AppCompatImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivHowTo;
      AppCompatImageView ivHowTo = ViewBindings.findChildViewById(rootView, id);
      if (ivHowTo == null) {
        break missingId;
      }

      id = R.id.ivTabs;
      AppCompatImageView ivTabs = ViewBindings.findChildViewById(rootView, id);
      if (ivTabs == null) {
        break missingId;
      }

      id = R.id.ivUrlAction;
      AppCompatImageView ivUrlAction = ViewBindings.findChildViewById(rootView, id);
      if (ivUrlAction == null) {
        break missingId;
      }

      id = R.id.nativeAdArea;
      FrameLayout nativeAdArea = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdArea == null) {
        break missingId;
      }

      id = R.id.pbWebViewLoading;
      ProgressBar pbWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbWebViewLoading == null) {
        break missingId;
      }

      id = R.id.rlPasteUrl;
      RelativeLayout rlPasteUrl = ViewBindings.findChildViewById(rootView, id);
      if (rlPasteUrl == null) {
        break missingId;
      }

      id = R.id.rvWebLink;
      RecyclerView rvWebLink = ViewBindings.findChildViewById(rootView, id);
      if (rvWebLink == null) {
        break missingId;
      }

      id = R.id.tvTabs;
      AppCompatTextView tvTabs = ViewBindings.findChildViewById(rootView, id);
      if (tvTabs == null) {
        break missingId;
      }

      id = R.id.webGroup;
      Group webGroup = ViewBindings.findChildViewById(rootView, id);
      if (webGroup == null) {
        break missingId;
      }

      id = R.id.webView;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout. The argument order here must match the
      // constructor's parameter order, because the edit fields and the image views share types, so
      // a swap would still compile.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, bannerAdArea, clHomeContent,
          etPasteUrl, etUrl, ivHome, ivHowTo, ivTabs, ivUrlAction, nativeAdArea, pbWebViewLoading,
          rvWebLink, tvTabs, webGroup, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
