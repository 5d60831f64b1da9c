package com.task.ui.component.tools

import android.view.View
import com.task.databinding.FragmentToolsBinding
import com.task.ui.base.BaseFragment
import com.task.utils.AdMobUtils
import com.task.utils.AdUnitIds
import hd.video.downloader.videodownloaderapp.R

class ToolsFragment : BaseFragment<FragmentToolsBinding>(R.layout.fragment_tools) {

    override fun setupViews() {
        // Passes this fragment's lifecycle along with the ad area. The ad id comes from
        // slot 5 of AdUnitIds.
        AdMobUtils.loadWideNative(
            lifecycle,
            requireContext(),
            binding.nativeAdArea,
            AdUnitIds.forSlot(5)
        )
    }

    override fun observeViewModel() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViewBinding(view: View): FragmentToolsBinding = FragmentToolsBinding.bind(view)
}
