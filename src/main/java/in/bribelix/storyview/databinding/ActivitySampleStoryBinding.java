/*
 * Inflates the sample story layout and keeps typed references to its ConstraintLayout root and the
 * FixedViewPager inside it. The constructor is private, so inflate is the only way to get an
 * instance.
 */
package in.bribelix.storyview.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hd.video.downloader.videodownloaderapp.R;

import in.bribelix.storyview.customview.FixedViewPager;

public final class ActivitySampleStoryBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FixedViewPager viewPager;

    private ActivitySampleStoryBinding(ConstraintLayout rootView, FixedViewPager viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySampleStoryBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller must add
        // getRoot() to a container itself.
        View root = inflater.inflate(R.layout.activity_sample_story, null, false);
        int id = R.id.viewPager;
        FixedViewPager viewPager = ViewBindings.findChildViewById(root, id);
        // A layout without the pager fails at once with the missing view's resource name, instead
        // of producing a binding with a null field.
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        // The cast needs the layout's root element to be a ConstraintLayout, or a
        // ClassCastException is raised.
        return new ActivitySampleStoryBinding((ConstraintLayout) root, viewPager);
    }
}
