/*
 * Binds an exit bottom-sheet layout rooted in a LinearLayoutCompat, exposing its message text, the
 * no and yes texts, and the root itself under the name exitRoot. bind checks the children in the
 * order exitMsg, exitNo, exitYes and throws on the first one absent; otherwise it builds the
 * binding. getRoot returns the root already typed as LinearLayoutCompat, so callers need no cast.
 */
package com.task.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

public final class FragmentExitBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView exitMsg;

  @NonNull
  public final TextView exitNo;

  @NonNull
  public final LinearLayoutCompat exitRoot;

  @NonNull
  public final TextView exitYes;

  private FragmentExitBottomSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView exitMsg, @NonNull TextView exitNo,
      @NonNull LinearLayoutCompat exitRoot, @NonNull TextView exitYes) {
    this.rootView = rootView;
    this.exitMsg = exitMsg;
    this.exitNo = exitNo;
    this.exitRoot = exitRoot;
    this.exitYes = exitYes;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches only beneath rootView, never rootView itself, which is why
    // exitRoot is taken from the root by cast rather than looked up. A root of any other type
    // fails at that cast with ClassCastException.
    missingId: {
      id = R.id.exitMsg;
      TextView exitMsg = ViewBindings.findChildViewById(rootView, id);
      if (exitMsg == null) {
        break missingId;
      }

      id = R.id.exitNo;
      TextView exitNo = ViewBindings.findChildViewById(rootView, id);
      if (exitNo == null) {
        break missingId;
      }

      // The root layout doubles as the exitRoot view.
      LinearLayoutCompat exitRoot = (LinearLayoutCompat) rootView;

      id = R.id.exitYes;
      TextView exitYes = ViewBindings.findChildViewById(rootView, id);
      if (exitYes == null) {
        break missingId;
      }

      return new FragmentExitBottomSheetBinding((LinearLayoutCompat) rootView, exitMsg, exitNo,
          exitRoot, exitYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
