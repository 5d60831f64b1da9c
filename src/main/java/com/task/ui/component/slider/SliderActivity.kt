/*
 * Runs a swipeable tutorial whose pages are inflated from layout resources: four pages on first
 * run and three otherwise, chosen by an intent extra. A ViewPager with a dots indicator shows the
 * pages. A page-change listener swaps the Next button and dots for a Got It button on the last
 * page and moves the background image on the first run. Got It logs a completion event and closes
 * the screen, first opening the permission screen on first run if storage permission is not yet
 * recorded.
 */
package com.task.ui.component.slider

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.task.data.local.SharedPrefs
import com.task.databinding.ActivitySliderBinding
import com.task.ui.base.BaseActivity
import com.task.ui.component.permission.PermissionActivity
import com.task.utils.AnalyticsProvider
import com.task.utils.gone
import com.task.utils.visible
import hd.video.downloader.videodownloaderapp.R

class SliderActivity : BaseActivity<ActivitySliderBinding>() {

    override fun initViewBinding(): ActivitySliderBinding =
        ActivitySliderBinding.inflate(layoutInflater)

    override fun observeViewModel() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false, so the shorter three-page set is shown.
        val isFirstTime = intent.getBooleanExtra("FIRST_TIME", false)
        val slides = if (isFirstTime) {
            listOf(
                R.layout.layout_slider1,
                R.layout.layout_slider2,
                R.layout.layout_slider3,
                R.layout.layout_slider4,
            )
        } else {
            listOf(
                R.layout.layout_slider1,
                R.layout.layout_slider2,
                R.layout.layout_slider3
            )
        }
        binding.vpTutorial.adapter = SliderAdapter(this, slides)
        binding.wormDotsIndicator.setViewPager(binding.vpTutorial)

        binding.btnNext.setOnClickListener {
            // Next is hidden on the last page, so this only moves between existing pages.
            binding.vpTutorial.currentItem = binding.vpTutorial.currentItem + 1
        }

        binding.btnGotIt.setOnClickListener {

            val bundle = Bundle().apply {
                if (isFirstTime) {
                    putString("isFirstTime", "Yes")
                    // PermissionActivity is started before finish(), so it replaces this screen;
                    // on a later run it is never opened from here.
                    val isPermGranted = SharedPrefs.getBoolean("STORAGE_PERM_GRANTED", false)
                    if (!isPermGranted) {
                        val intent = Intent(applicationContext, PermissionActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    putString("isFirstTime", "No")
                }
            }
            AnalyticsProvider.logEvent("TutorialCompleted", bundle)
            finish()
        }
        val layoutParamsBg = binding.ivBackground.layoutParams as ConstraintLayout.LayoutParams
        // The starting margin is kept so non-last pages can restore it; for example, 40 px becomes
        // 100 px on the last first-run page.
        val topMargin = layoutParamsBg.topMargin
        // Background is pushed further down on the last slide of the first-run tutorial
        val downPos = (topMargin * 2.5).toInt()
        binding.vpTutorial.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The last index is 3 on first run and 2 otherwise.
                if (position == slides.size - 1) {

                    if (isFirstTime) {
                        layoutParamsBg.topMargin = downPos
                    }
                    binding.btnGotIt.visible()
                    binding.btnNext.gone()
                    binding.wormDotsIndicator.gone()
                } else {
                    layoutParamsBg.topMargin = topMargin
                    binding.btnNext.visible()
                    binding.wormDotsIndicator.visible()
                    // INVISIBLE rather than GONE keeps the button's layout space while it is
                    // hidden.
                    if (binding.btnGotIt.visibility != View.INVISIBLE) {
                        binding.btnGotIt.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }
}
