/*
 * Shows an exit confirmation as a bottom sheet whose colors follow the dark_mode preference, and
 * which can host an ad layout supplied by the caller. The caller must assign nativeAdLayout before
 * the view is created, and onViewCreated then moves it to the top of the sheet. Yes closes the
 * sheet and finishes the activity together with the activities below it in the task; No only
 * dismisses the sheet.
 */
package com.task.ui.component.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.task.data.local.SharedPrefs
import com.task.databinding.FragmentExitBottomSheetBinding
import hd.video.downloader.videodownloaderapp.R
import org.jetbrains.anko.color

class ExitBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentExitBottomSheetBinding
    /**
     * May be left unset when there is no ad, so onViewCreated checks isInitialized before using
     * it.
     */
    lateinit var nativeAdLayout: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exit_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentExitBottomSheetBinding.bind(view)

        context?.apply {
            val white = ContextCompat.getColor(this, R.color.white)
            val black = ContextCompat.getColor(this, R.color.black)
            val isDark = SharedPrefs.getBoolean("dark_mode", false)
            if (isDark) {
                // Only dark mode replaces the background, with the theme's colorSurface; light
                // mode keeps the layout's own background.
                binding.exitRoot.setBackgroundColor(theme.color(com.calvetec.adutils.R.attr.colorSurface))
                binding.exitNo.setTextColor(white)
                binding.exitYes.setTextColor(white)
                binding.exitMsg.setTextColor(white)
            } else {
                binding.exitNo.setTextColor(black)
                binding.exitYes.setTextColor(black)
                binding.exitMsg.setTextColor(
                    ContextCompat.getColor(
                        this,
                        com.calvetec.adutils.R.color.text_color
                    )
                )
            }
        }

        if (::nativeAdLayout.isInitialized) {
            // A FrameLayout already at index 0 is removed, so the ad takes its place rather than
            // sitting beside it.
            val oldView = binding.root.getChildAt(0)
            if (oldView is FrameLayout) {
                binding.root.removeView(oldView)
            }
            (nativeAdLayout.parent as? ViewGroup)?.removeView(nativeAdLayout)
            binding.root.addView(nativeAdLayout, 0)
        }

        // The cast below expects the sheet to be shown from HomeActivity; finishAffinity closes it
        // along with the activities beneath it that share its affinity.
        binding.exitYes.setOnClickListener {
            dismissAllowingStateLoss()
            (context as HomeActivity).finishAffinity()
        }
        binding.exitNo.setOnClickListener { dismissAllowingStateLoss() }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
