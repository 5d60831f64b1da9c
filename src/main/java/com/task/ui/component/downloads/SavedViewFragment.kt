/*
 * Lists saved posts in a RecyclerView and swaps to an empty-state group when the list has no rows.
 * Each time the fragment's menu becomes visible, setupViews asks SavedViewModel for all posts or
 * for one category and builds a fresh DownloadsAdapter. observeViewModel then feeds each posts
 * emission into that adapter. A tap on an item opens an ItemActionsBottomSheet, and both its
 * delete action and the adapter's delete block end in deletePost on the view model.
 */
package com.task.ui.component.downloads

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.PostCategory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.task.databinding.FragmentSavedViewBinding
import com.task.ui.component.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R

@AndroidEntryPoint
class SavedViewFragment : Hilt_SavedViewFragment<FragmentSavedViewBinding>(),
    ItemDeleteListener {

    lateinit var adapter: DownloadsAdapter
    var downloadListener: DownloadListener? = null
    val viewModel: SavedViewModel by viewModels()
    /**
     * Read once per fragment instance: any non-blank uxcam_key in remote config turns on UXCam
     * logging in DownloadingItemListener.
     */
    val isUxCamEnabled: Boolean by lazy {
        FirebaseRemoteConfig.getInstance().getString("uxcam_key").isNotBlank()
    }


    interface DownloadListener {

        fun onDownloadFailed()

        fun onPostDownloaded(post: Post)

    }

    override fun initViewBinding(view: View): FragmentSavedViewBinding {
        return FragmentSavedViewBinding.bind(view)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement DownloadListener, or this cast throws on attach.
        downloadListener = context as DownloadListener
    }

    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        // The query and the adapter are rebuilt on every switch to visible.
        if (visible) {
            setupViews()
        }
    }


    override fun setupViews() {
        // A missing bundle or key maps to -1 and loads all posts; any value other than -1, POST or
        // STORY starts no query.
        when (arguments?.getInt("type", -1) ?: -1) {
            -1 -> {
                viewModel.getAllPosts()
            }
            PostCategory.POST -> {
                viewModel.getPostByCategory(PostCategory.POST)
            }
            PostCategory.STORY -> {
                viewModel.getPostByCategory(PostCategory.STORY)
            }
        }
        adapter = DownloadsAdapter(requireActivity(), {
            // One sheet is reused through the ItemAction tag, so repeated taps update its item
            // rather than stacking sheets. It is shown only while the activity is not finishing
            // and the sheet is not already added.
            var bottomSheetActions = childFragmentManager.findFragmentByTag("ItemAction") as ItemActionsBottomSheet?
            if (bottomSheetActions == null) {
                bottomSheetActions = ItemActionsBottomSheet()
                bottomSheetActions.itemActionListener = this
            }
            bottomSheetActions.item = it
            if (!requireActivity().isFinishing && !bottomSheetActions.isAdded) {
                bottomSheetActions.show(childFragmentManager, "ItemAction")
            }
        }, {
            viewModel.deletePost(requireActivity().contentResolver, it)
        })
        binding.rvSavedView.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSavedView.adapter = adapter
        // Running downloads are rows too: the empty state shows only while the list has no row.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = showEmptyState()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = showEmptyState()
        })
        // Assumes the host is HomeActivity and switches its bottom navigation to the nav_tabs
        // entry.
        binding.btnBrowse.setOnClickListener {
            (activity as HomeActivity).binding.bottomNav.setSelectedItemId(R.id.nav_tabs)
        }
    }

    override fun observeViewModel() {
        viewModel.posts.observe(viewLifecycleOwner) {
            adapter.updatePosts(it as ArrayList<Post>)
            // Rechecks the empty state after each full list update.
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        // Exactly one of the two views is visible, e.g. itemCount 0 shows the group and hides
        // rvSavedView.
        binding.group.isVisible = adapter.itemCount == 0
        binding.rvSavedView.isVisible = adapter.itemCount != 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemDeleted(post: Post) {
        // Called by ItemActionsBottomSheet, which gets this fragment as its itemActionListener in
        // setupViews.
        viewModel.deletePost(requireActivity().contentResolver, post)
    }

}
