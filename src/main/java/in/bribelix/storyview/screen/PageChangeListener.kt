package `in`.bribelix.storyview.screen

import androidx.viewpager.widget.ViewPager

/**
 * Page change callbacks that do nothing by default, so a listener overrides only what it needs.
 */
abstract class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}
}
