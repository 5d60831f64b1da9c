/*
 * Runs each browser tab in its own WebViewFragment inside one shared container, keeping every tab
 * but the shown one hidden, and builds the tab list from the view model's webPages map. Tabs from
 * viewModel.tabs become WebPage entries in webPages and fragments in webViewFragments, both keyed
 * by the same id, and refreshTabsAdapter copies the pages into the adapter. currentWebPage and
 * previousWebPage record which fragment is shown and where to go back when it closes. Switching
 * hides the old fragment, shows the new one, passes back-press handling to it through HomeActivity
 * and sets the toolbar from whether the page has a URL.
 */
package com.task.ui.component.tabs

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.calvetec.roomdb.tabs.entity.TabDetail
import com.task.databinding.FragmentTabsBinding
import com.task.model.WebPage
import com.task.ui.base.BaseFragment
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.webview.WebViewFragment
import com.task.utils.AnalyticsProvider
import com.task.utils.gone
import com.task.utils.visible
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R
import timber.log.Timber

@AndroidEntryPoint
class TabsFragment : Hilt_TabsFragment<FragmentTabsBinding>(R.layout.fragment_tabs),
    TabsAdapter.TabChangesListener {
    /**
     * Assigned in setupViews, so updateFavicon, updateThumbnail and refreshTabsAdapter must not
     * run before it.
     */
    private lateinit var tabsAdapter: TabsAdapter
    private val viewModel by viewModels<TabsViewModel>()

    /**
     * Page shown before the current one, used by switchToPreviousTab and removeCurrentWebPage as
     * the fallback target.
     */
    private var previousWebPage: WebPage? = null
    private var currentWebPage: WebPage? = null
    /**
     * getWebViewFragment reads this map with !!, so every page that is switched to, resumed or
     * removed needs an entry here first.
     */
    private val webViewFragments: HashMap<Long, WebViewFragment> = hashMapOf()

    override fun initViewBinding(view: View): FragmentTabsBinding {
        return FragmentTabsBinding.bind(view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (requireActivity() as HomeActivity).updateReference(this)
    }

    override fun setupViews() {
        tabsAdapter = TabsAdapter(requireContext(), this)
        binding.rvTabs.adapter = tabsAdapter

        // Setup button listeners
        binding.fabNewTab.setOnClickListener {
            // Count taken before the tab is added, so with 3 tabs open the event logs 3; if tabs
            // has not emitted yet, no event is logged.
            val tabsCount = viewModel.tabs.value?.size
            tabsCount?.let {
                AnalyticsProvider.logEvent("NEW_TAB", Bundle().apply {
                    putInt("TabsCount", tabsCount)
                })
            }
            addNewTab()
        }
    }

    override fun observeViewModel() {
        viewModel.tabs.observe(viewLifecycleOwner) { tabsList ->
            tabsList?.let { list ->
                if(list.isEmpty()) {
                    // An empty list gets a fresh tab, so the screen never stays without one.
                    addNewTab()
                } else {
                    // True only while no pages have been built, such as on the first emission, and
                    // in that case the first page is shown after the loop.
                    val openingNewTabs = viewModel.webPages.isEmpty()

                    val transaction = childFragmentManager.beginTransaction()

                    // Tabs without a page get a new fragment that is added hidden. Tabs that
                    // already have a page only get their title and url copied over.
                    list.forEach { tab ->
                        val webPage = viewModel.webPages[tab.id]
                        if (webPage == null) {
                            val fragment = WebViewFragment()
                            fragment.arguments = Bundle().apply {
                                putSerializable("tab_detail", tab)
                            }
                            val newWebPage = WebPage(tab.title, tab.url, tab.id)
                            webViewFragments[newWebPage.id] = fragment
                            viewModel.webPages[tab.id] = newWebPage
                            transaction.add(binding.fcvWebView.id, fragment)
                            transaction.hide(fragment)
                        } else {
                            webPage.title = tab.title
                            webPage.url = tab.url
                            // An empty url clears the favicon, for example when a tab has gone
                            // back to the home page.
                            if (webPage.url == "") {
                                webPage.favicon = null
                            }
                        }
                    }

                    // All the new fragments are added in this single commit.
                    transaction.commit()

                    if (openingNewTabs) {
                        // Shows the page under the first key in webPages' iteration order.
                        viewModel.webPages[viewModel.webPages.keys.first()]?.let {
                            switchWebPage(it)
                            refreshTabsAdapter()
                        }
                    } else {
                        refreshTabsAdapter()
                    }
                }
            }
        }
    }

    /**
     * Only the current tab's fragment gets the result, and nothing is forwarded when no page is
     * current.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        currentWebPage?.let {
            getWebViewFragment(it).onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * The old fragment is hidden and the new one shown in one transaction, and then the container
     * is made visible.
     */
    override fun switchWebPage(webPage: WebPage) {
        val transaction = childFragmentManager.beginTransaction()
        val previousWebView = currentWebPage?.let { getWebViewFragment(it) }
        previousWebView?.let { transaction.hide(previousWebView) }
        val currentWebView = getWebViewFragment(webPage)
        transaction.show(currentWebView)
        transaction.commit()
        binding.fabNewTab.hide()
        binding.fcvWebView.visible()
        currentWebView.onResume()
        // The outgoing page becomes previous, so closing the new page can return to it.
        previousWebPage = currentWebPage
        currentWebPage = webPage
        (activity as HomeActivity).setBackPressedListener(getWebViewFragment(currentWebPage!!))
        handleToolbarVisibility()
    }

    override fun removeWebPage(webPage: WebPage) {
        val tabsCount = viewModel.tabs.value?.size
        tabsCount?.let {
            AnalyticsProvider.logEvent("CLOSE_TAB", Bundle().apply {
                putInt("TabsCount", tabsCount)
            })
        }
        viewModel.removeTab(webPage.id)
        childFragmentManager.beginTransaction()
            .remove(getWebViewFragment(webPage))
            .commit()
        // A closed tab is neither current nor previous any more, so nothing switches back to it.
        if (currentWebPage?.id == webPage.id) currentWebPage = null
        if (previousWebPage?.id == webPage.id) previousWebPage = null
        refreshTabsAdapter()
    }

    /**
     * showTabs hides only the container and leaves this fragment shown inside it, so making the
     * container visible and resuming the fragment is enough.
     */
    override fun reselectSamePage(webPage: WebPage) {
        binding.fabNewTab.hide()
        binding.fcvWebView.visible()
        (activity as HomeActivity).setBackPressedListener(getWebViewFragment(webPage))
        getWebViewFragment(webPage).onResume()
        handleToolbarVisibility()
    }

    /**
     * An empty url opens the home page, and resultMsg is handed to the fragment for a new-window
     * request. The page reuses the id of initialTabDetail.
     */
    fun addNewTab(url: String = "", resultMsg: Message? = null) {
        val fragment = WebViewFragment()
        val initialTabDetail = TabDetail(title = "Home", url = url)
        fragment.arguments = Bundle().apply {
            putSerializable("tab_detail", initialTabDetail)
        }
        val newWebPage = WebPage("Home", url, initialTabDetail.id)

        viewModel.addTab(newWebPage) {
            // The fragment is attached only once addTab calls back, and that work is posted to the
            // UI thread because fragment transactions and view changes belong there.
            requireActivity().runOnUiThread {
                fragment.setNewWindowResultMessage(resultMsg)
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(binding.fcvWebView.id, fragment)
                transaction.commit()
                // Registered before switchWebPage, which looks the fragment up by id.
                webViewFragments[newWebPage.id] = fragment
                switchWebPage(newWebPage)
                fragment.updateID(newWebPage.id)
            }
        }
    }

    /**
     * Pauses the shown tab and hides its container, but keeps currentWebPage so that
     * reselectSamePage can bring it back.
     */
    fun showTabs() {
        currentWebPage?.let {
            getWebViewFragment(it).onPause()
        }
        binding.fcvWebView.gone()
        binding.fabNewTab.show()
        (requireActivity() as HomeActivity).supportActionBar!!.show()
        (requireActivity() as HomeActivity).setBackPressedListener(null)
    }

    /**
     * Does nothing when there is no previous page.
     */
    fun switchToPreviousTab() {
        previousWebPage?.let {
            switchWebPage(it)
            // The switcher marks the page that is now current.
            refreshTabsAdapter()
        }
    }



    /**
     * An unknown id leaves the map unchanged but still refreshes that adapter item.
     */
    fun updateFavicon(id: Long, favicon: Bitmap?) {
        viewModel.webPages[id]?.favicon = favicon
        tabsAdapter.refreshItem(id)
    }

    fun updateThumbnail(id: Long, thumbnail: Bitmap?) {
        viewModel.webPages[id]?.thumbnail = thumbnail
        tabsAdapter.refreshItem(id)
    }

    /**
     * A null url is passed on as an empty string.
     */
    fun updateTitle(id: Long, title: String, url: String?) {
        Timber.i("Updating title: $title for url: $url")
        viewModel.updateTitle(id, title, url ?: "")
    }

    /**
     * Replaces the fragment stored for this id.
     */
    fun updatePointing(id: Long, fragment: WebViewFragment) {
        webViewFragments[id] = fragment
    }

    /**
     * Rebuilds the whole list in webPages key order and then redraws every item.
     */
    private fun refreshTabsAdapter() {
        tabsAdapter.tabsList.clear()
        viewModel.webPages.keys.forEach { key ->
            tabsAdapter.tabsList.add(viewModel.webPages[key]!!)
        }
        tabsAdapter.notifyDataSetChanged()
    }

    /**
     * Falls back to the previous page, or to the tab list if there is none. switchWebPage then
     * sets previous to the cleared current page, so a second close shows the tab list.
     */
    fun removeCurrentWebPage() {
        if(currentWebPage == null)
            return
        viewModel.removeTab(currentWebPage!!.id)
        childFragmentManager.beginTransaction()
            .remove(getWebViewFragment(currentWebPage!!))
            .commit()
        currentWebPage = null
        (if(previousWebPage == null) {
            showTabs()
        } else {
            switchWebPage(previousWebPage!!)
        })
    }

    /**
     * Throws if no fragment is registered for the page's id.
     */
    private fun getWebViewFragment(webPage: WebPage): WebViewFragment {
        return webViewFragments[webPage.id]!!
    }

    override fun getCurrentWebPage(): WebPage? {
        return currentWebPage
    }

    fun handleToolbarVisibility() {
        // The toolbar is hidden only while a page with a non-empty url is shown; a home tab with
        // url "" keeps it.
        if(currentWebPage != null && currentWebPage!!.url != "" && binding.fcvWebView.visibility == View.VISIBLE)
            (requireActivity() as HomeActivity).supportActionBar!!.hide()
        else (requireActivity() as HomeActivity).supportActionBar!!.show()
    }

    fun isTabVisible(): Boolean {
        return binding.fcvWebView.visibility == View.VISIBLE
    }

    /**
     * Shows the number of tabs on the given view, and 0 when the list is null.
     */
    fun observeTabsCount(lifecycleOwner: LifecycleOwner, tvTabs: AppCompatTextView) {
        viewModel.tabs.observe(lifecycleOwner) {
            tvTabs.text = (it?.size ?: 0).toString()
        }
    }
}
