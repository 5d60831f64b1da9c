/*
 * Inflates the tab card layout and binds the card itself plus its close icon, favicon, thumbnail
 * and two text views. Unlike the other item bindings, the root element is the card, so the card
 * field and getRoot() return the same CardView. Inflate looks each child up in order and throws on
 * the first one that is missing, naming it by resource name.
 */
package com.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class ItemTabBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same object as rootView, because inflate takes it by casting the root rather than
   * searching for a child.
   */
  @NonNull
  public final CardView cvTab;

  @NonNull
  public final AppCompatImageView ivCloseTab;

  @NonNull
  public final AppCompatImageView ivFavicon;

  @NonNull
  public final AppCompatImageView ivThumbnail;

  @NonNull
  public final AppCompatTextView tvDownloadableContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemTabBinding(@NonNull CardView rootView, @NonNull CardView cvTab,
      @NonNull AppCompatImageView ivCloseTab, @NonNull AppCompatImageView ivFavicon,
      @NonNull AppCompatImageView ivThumbnail, @NonNull AppCompatTextView tvDownloadableContent,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cvTab = cvTab;
    this.ivCloseTab = ivCloseTab;
    this.ivFavicon = ivFavicon;
    this.ivThumbnail = ivThumbnail;
    this.tvDownloadableContent = tvDownloadableContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The layout is inflated detached; parent only supplies layout params, and the caller must add
    // getRoot() to a container.
    View root = inflater.inflate(R.layout.item_tab, parent, false);
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any missing child is reported.
      CardView cvTab = (CardView) root;

      // From here each id is stored before its lookup, so a break leaves id naming the first
      // absent child; if ivFavicon is missing, id is R.id.ivFavicon and the later lookups are
      // skipped.
      id = R.id.ivCloseTab;
      AppCompatImageView ivCloseTab = ViewBindings.findChildViewById(root, id);
      if (ivCloseTab == null) {
        break missingId;
      }

      id = R.id.ivFavicon;
      AppCompatImageView ivFavicon = ViewBindings.findChildViewById(root, id);
      if (ivFavicon == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(root, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvDownloadableContent;
      AppCompatTextView tvDownloadableContent = ViewBindings.findChildViewById(root, id);
      if (tvDownloadableContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both the root and cvTab arguments are the same inflated view.
      return new ItemTabBinding((CardView) root, cvTab, ivCloseTab, ivFavicon, ivThumbnail,
          tvDownloadableContent, tvTitle);
    }
    // This runs only after a break and reports the id that was last assigned inside the block.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
