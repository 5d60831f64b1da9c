/*
 * Wraps an already inflated story display layout in typed view references. bind looks up eleven
 * child views by ID in a fixed order and stops at the first one that is absent. When all are
 * found, it stores ten of them with the ConstraintLayout root and returns the binding. The profile
 * container is checked but not kept, and any missing view ends the call with an exception that
 * names its ID.
 */
package in.bribelix.storyview.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import hd.video.downloader.videodownloaderapp.R;

import in.bribelix.storyview.customview.StoriesProgressView;

public final class FragmentStoryDisplayBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * next and previous are typed as plain View, so any view class carrying these IDs is accepted.
     */
    public final View next;

    public final View previous;

    public final StoriesProgressView storiesProgressView;

    public final AppCompatImageView storyDisplayImage;

    public final TextView storyDisplayNick;

    public final AppCompatImageView storyDisplayProfilePicture;

    public final TextView storyDisplayTime;

    public final PlayerView storyDisplayVideo;

    public final ProgressBar storyDisplayVideoProgress;

    public final ConstraintLayout storyOverlay;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private FragmentStoryDisplayBinding(ConstraintLayout rootView, View next, View previous,
                                        StoriesProgressView storiesProgressView, AppCompatImageView storyDisplayImage,
                                        TextView storyDisplayNick, AppCompatImageView storyDisplayProfilePicture,
                                        TextView storyDisplayTime, PlayerView storyDisplayVideo,
                                        ProgressBar storyDisplayVideoProgress, ConstraintLayout storyOverlay) {
        this.rootView = rootView;
        this.next = next;
        this.previous = previous;
        this.storiesProgressView = storiesProgressView;
        this.storyDisplayImage = storyDisplayImage;
        this.storyDisplayNick = storyDisplayNick;
        this.storyDisplayProfilePicture = storyDisplayProfilePicture;
        this.storyDisplayTime = storyDisplayTime;
        this.storyDisplayVideo = storyDisplayVideo;
        this.storyDisplayVideoProgress = storyDisplayVideoProgress;
        this.storyOverlay = storyOverlay;
    }

    /**
     * Returned as View, though the field always holds the ConstraintLayout that bind cast and
     * passed in.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Inflation is the caller's job, since this method only searches the children of rootView, and
     * the final cast needs rootView itself to be a ConstraintLayout.
     */
    public static FragmentStoryDisplayBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the missing
        // view's ID. If storyDisplayTime is absent, for example, id equals R.id.storyDisplayTime
        // when control falls through to the throw.
        int id = R.id.next;
        View next = ViewBindings.findChildViewById(rootView, id);
        if (next != null) {
            id = R.id.previous;
            View previous = ViewBindings.findChildViewById(rootView, id);
            if (previous != null) {
                id = R.id.storiesProgressView;
                StoriesProgressView storiesProgressView = ViewBindings.findChildViewById(rootView, id);
                if (storiesProgressView != null) {
                    id = R.id.storyDisplayImage;
                    AppCompatImageView storyDisplayImage = ViewBindings.findChildViewById(rootView, id);
                    if (storyDisplayImage != null) {
                        id = R.id.storyDisplayNick;
                        TextView storyDisplayNick = ViewBindings.findChildViewById(rootView, id);
                        if (storyDisplayNick != null) {
                            id = R.id.storyDisplayProfile;
                            // The profile container must exist for bind to succeed, yet it is not
                            // passed to the constructor, so callers can reach only its picture
                            // child.
                            LinearLayout storyDisplayProfile = ViewBindings.findChildViewById(rootView, id);
                            if (storyDisplayProfile != null) {
                                id = R.id.storyDisplayProfilePicture;
                                AppCompatImageView storyDisplayProfilePicture =
                                        ViewBindings.findChildViewById(rootView, id);
                                if (storyDisplayProfilePicture != null) {
                                    id = R.id.storyDisplayTime;
                                    TextView storyDisplayTime = ViewBindings.findChildViewById(rootView, id);
                                    if (storyDisplayTime != null) {
                                        id = R.id.storyDisplayVideo;
                                        PlayerView storyDisplayVideo = ViewBindings.findChildViewById(rootView, id);
                                        if (storyDisplayVideo != null) {
                                            id = R.id.storyDisplayVideoProgress;
                                            ProgressBar storyDisplayVideoProgress =
                                                    ViewBindings.findChildViewById(rootView, id);
                                            if (storyDisplayVideoProgress != null) {
                                                id = R.id.storyOverlay;
                                                ConstraintLayout storyOverlay =
                                                        ViewBindings.findChildViewById(rootView, id);
                                                if (storyOverlay != null) {
                                                    // Reached only when all eleven lookups have returned
                                                    // non-null views.
                                                    return new FragmentStoryDisplayBinding((ConstraintLayout)
                                                            rootView, next, previous, storiesProgressView,
                                                            storyDisplayImage, storyDisplayNick,
                                                            storyDisplayProfilePicture, storyDisplayTime,
                                                            storyDisplayVideo, storyDisplayVideoProgress,
                                                            storyOverlay);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here, and the message names whichever id was
        // assigned last.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
