/*
 * Hosts the app's main screen: a toolbar with a navigation drawer, a four-page pager driven by a
 * bottom navigation bar, and a card that slides up to show download progress and the finished
 * result. onCreate wires everything once: it loads the web-link list (remote config, then a
 * bundled asset, then a built-in list), builds the pager pages and starts the home and exit native
 * ad loads. Page fragments call back in through setBackPressedListener, updateReference, addTab
 * and addDownloadingItem. SavedViewFragment reports results through onPostDownloaded and
 * onDownloadFailed, which drive the download card. Back presses go to the tabs page's listener
 * first, then to an exit sheet that holds the preloaded exit ad.
 */
package com.task.ui.component.home

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isInvisible
import androidx.lifecycle.MutableLiveData
import com.calvetec.adutils.AdSdk
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.task.BuildConfig
import com.task.Constants
import com.task.data.local.SharedPrefs
import com.task.databinding.ActivityHomeBinding
import com.task.databinding.LayoutTutorialBottomsheetBinding
import com.task.model.WebLink
import com.task.ui.component.downloads.DownloadingItem
import com.task.ui.component.downloads.DownloadsFragment
import com.task.ui.component.downloads.SavedViewFragment
import com.task.ui.component.home.home.HomeViewModel
import com.task.ui.component.pasteUrl.PostSaverFragment
import com.task.ui.component.settings.SettingsActivity
import com.task.ui.component.slider.SliderActivity
import com.task.ui.component.tabs.TabsFragment
import com.task.ui.component.tools.ToolsFragment
import com.task.ui.component.viewPosts.ViewPostActivity
import com.task.utils.AdConstants
import com.task.utils.AdMobUtils
import com.task.utils.AnalyticsProvider
import com.task.utils.MediaScanner
import com.task.utils.gone
import com.task.utils.loadWideNative
import com.task.utils.showToast
import com.task.utils.visible
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R
import java.io.File
import javax.inject.Inject
import org.jetbrains.anko.colorAttr

/**
 * Hilt entry point whose generated base class supplies the view binding and observeViewModel
 * hooks; it also receives download results as a SavedViewFragment.DownloadListener.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity<ActivityHomeBinding>(),
    SavedViewFragment.DownloadListener {

    /**
     * Injected by Hilt during super.onCreate, so it must not be read before that call in onCreate.
     */
    @Inject
    lateinit var sharedPrefs: SharedPrefs

    private val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }
    /**
     * Created once per activity instance and shared by the exit ad loader and every
     * ExitBottomSheet built here, so the ad loaded in onCreate is the one the sheet shows.
     */
    private val exitNativeLayout: FrameLayout by lazy {
        FrameLayout(this)
    }

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    /**
     * Set by the tabs page to take back presses while page 0 is showing; cleared in onDestroy so
     * the activity stops holding a listener that outlives it.
     */
    private var onBackPressedListener: OnBackPressedListener? = null
    /**
     * Reassigned by updateReference; addTab, the Tabs menu branch and onActivityResult all act on
     * whatever instance this holds.
     */
    private lateinit var tabsFragment: TabsFragment
    private lateinit var downloadsFragment: DownloadsFragment
    /**
     * Filled in onCreate before the pager adapter is set, and replaced as a whole list rather than
     * changed in place.
     */
    var webLinks: List<WebLink> = emptyList()
    private var exitBottomSheet: ExitBottomSheet? = null
    /**
     * Starts as null and gets each loaded home native ad through postValue, because the ad
     * callback need not run on the main thread.
     */
    val homeNativeAd: MutableLiveData<NativeAd?> = MutableLiveData(null)

    private val homeViewModel by viewModels<HomeViewModel>()

    override fun initViewBinding() = ActivityHomeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        actionBarDrawerToggle = ActionBarDrawerToggle(this, binding.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // Link source order: a non-blank remote config JSON array is used as is, while a blank
        // value or any parse error falls back to populateWebLinkFromAssets.
        try {
            val jsonLinks = remoteConfig.getString("web_links_json")
            if (jsonLinks.isBlank()) populateWebLinkFromAssets()
            else {
                val list = Gson().fromJson(jsonLinks, Array<WebLink>::class.java)
                webLinks = (list.toList())
            }
        } catch (e: Exception) {
            populateWebLinkFromAssets()
        }

        // The tutorial sheet appears only when the launching intent sets SHOW_TUTORIAL; its View
        // button opens the slider with FIRST_TIME set.
        if (intent.getBooleanExtra("SHOW_TUTORIAL", false)) {
            val bottomSheetDialog =
                BottomSheetDialog(this@HomeActivity, R.style.ThemeOverlay_App_BottomSheetDialog)
            val sheetBinding = LayoutTutorialBottomsheetBinding.inflate(layoutInflater)
            sheetBinding.ivCloseBottomSheet.setOnClickListener {
                bottomSheetDialog.dismiss()
            }
            sheetBinding.btnView.setOnClickListener {
                bottomSheetDialog.dismiss()
                startActivity(Intent(this@HomeActivity, SliderActivity::class.java).putExtra("FIRST_TIME", true))
            }
            bottomSheetDialog.setContentView(sheetBinding.root)
            bottomSheetDialog.show()
        }

        // Runs on every onCreate, so a recreate such as the dark-mode switch also raises the
        // session count.
        sharedPrefs.putSessionCount(sharedPrefs.getSessionCount() + 1)

        // The toggle has to be registered as a drawer listener and synced after the home button is
        // enabled, or the hamburger icon will not track the drawer state.
        binding.drawerLayout.addDrawerListener(actionBarDrawerToggle)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBarDrawerToggle.syncState()

        actionBarDrawerToggle.drawerArrowDrawable.color = resources.getColor(R.color.white)
        binding.toolbar.setTitleTextColor(resources.getColor(R.color.white))

        // Page order fixes the pager indexes used below: 0 tabs, 1 post saver, 2 tools, 3
        // downloads.
        val bottomTabsAdapter = BottomTabsAdapter(supportFragmentManager)
        tabsFragment = TabsFragment()
        bottomTabsAdapter.addFragment(tabsFragment)
        bottomTabsAdapter.addFragment(PostSaverFragment())
        bottomTabsAdapter.addFragment(ToolsFragment())
        // After a recreate (e.g. the dark-mode switch) the pager shows the restored page: hold that one.
        downloadsFragment = supportFragmentManager.fragments.filterIsInstance<DownloadsFragment>().firstOrNull() ?: DownloadsFragment()
        bottomTabsAdapter.addFragment(downloadsFragment)

        // The limit of 4 is at least count minus 1, which is 3 here, so all four pages stay
        // attached and keep their state while the user switches tabs.
        binding.vpHome.adapter = bottomTabsAdapter
        binding.vpHome.offscreenPageLimit = 4

        // The request carries the consent bundle as AdMob network extras; the loaded ad goes only
        // into homeNativeAd and is not shown here.
        AdLoader.Builder(this, AdConstants.HOME_NATIVE.get()).forNativeAd {
            homeNativeAd.postValue(it)
        }.withNativeAdOptions(
            NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setRequestCustomMuteThisAd(true)
                .build()
        ).build().loadAd(
            AdRequest.Builder()
                .addNetworkExtrasBundle(
                    AdMobAdapter::class.java,
                    AdSdk.getConsentEnabledBundle()
                )
                .build()
        )

        // Preloads the exit ad into exitNativeLayout, bound to this activity's lifecycle, well
        // before the exit sheet can be shown.
        loadWideNative(lifecycle = this.lifecycle, exitNativeLayout, AdConstants.EXIT_WIDE.get())

        exitBottomSheet = ExitBottomSheet().apply {
            nativeAdLayout = exitNativeLayout
        }

        // Each branch logs a click, sets the toolbar colours for that page and then moves the
        // pager; returning true lets the bar mark the item as selected.
        binding.bottomNav.setOnItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_tabs -> {
                    // A second tap on Tabs while page 0 is already showing opens the tab switcher
                    // instead of navigating; errors from the fragment are ignored.
                    if (binding.vpHome.currentItem == 0) {
                        try {
                            val bundle = Bundle()
                            bundle.putString("route","BottomNav")
                            AnalyticsProvider.logEvent("TabsView",bundle)
                            tabsFragment.showTabs()
                        } catch (ignore: Exception) {
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putString("ClickedOn","Tabs")
                        AnalyticsProvider.logEvent("naviClick",bundle)
                        setTitle(getString(R.string.app_name))
                        tabsFragment.handleToolbarVisibility()
                        actionBarDrawerToggle.drawerArrowDrawable.color =
                            resources.getColor(R.color.white)
                        binding.toolbar.setTitleTextColor(resources.getColor(R.color.white))
                        binding.toolbar.setBackgroundColor(colorAttr(R.attr.colorPrimary))
                        binding.vpHome.currentItem = 0
                    }
                }
                R.id.nav_post_saver -> {
                    val bundle = Bundle()
                    bundle.putString("ClickedOn","PostSaver")
                    AnalyticsProvider.logEvent("naviClick",bundle)
                    title = getString(R.string.app_name)
                    supportActionBar!!.show()
                    actionBarDrawerToggle.drawerArrowDrawable.color =
                        resources.getColor(R.color.colorPrimary)
                    binding.toolbar.setTitleTextColor(resources.getColor(R.color.colorPrimary))
                    binding.toolbar.setBackgroundColor(colorAttr(R.attr.colorSurface))
                    binding.vpHome.currentItem = 1
                }
                R.id.nav_tools -> {
                    val bundle = Bundle()
                    bundle.putString("ClickedOn","Tools")
                    AnalyticsProvider.logEvent("naviClick",bundle)
                    title = getString(R.string.app_name)
                    supportActionBar!!.show()
                    actionBarDrawerToggle.drawerArrowDrawable.color =
                        resources.getColor(R.color.colorPrimary)
                    binding.toolbar.setTitleTextColor(resources.getColor(R.color.colorPrimary))
                    binding.toolbar.setBackgroundColor(colorAttr(R.attr.colorSurface))
                    // With four pages, count minus 2 gives 2, the tools page, and count minus 1
                    // further down gives 3, the downloads page.
                    binding.vpHome.currentItem = bottomTabsAdapter.count - 2
                }
                R.id.nav_downloads -> {
                    val bundle = Bundle()
                    bundle.putString("ClickedOn","Downloads")
                    AnalyticsProvider.logEvent("naviClick",bundle)
                    supportActionBar!!.show()
                    actionBarDrawerToggle.drawerArrowDrawable.color =
                        resources.getColor(R.color.colorPrimary)
                    binding.toolbar.setTitleTextColor(resources.getColor(R.color.colorPrimary))
                    title = getString(R.string.download_history)
                    binding.toolbar.setBackgroundColor(colorAttr(R.attr.colorSurface))
                    binding.vpHome.currentItem = bottomTabsAdapter.count - 1
                }
            }
            true
        }

        // Only the settings item does anything; returning false leaves drawer items unchecked.
        binding.navDrawer.setNavigationItemSelectedListener {
            if (it.itemId == R.id.nav_settings) startActivity(Intent(this, SettingsActivity::class.java))
            false
        }

        binding.tvPrivacyPolicy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("ClickedOn",getString(R.string.privacy_policy))
            AnalyticsProvider.logEvent("Hamburger",bundle)
            // A blank remote config value falls back to the built-in policy address; the terms
            // link below follows the same rule with its own key.
            val link = remoteConfig.getString("policy_link")
            val policyLink =
                if (link.isBlank()) "https://legal.example/privacy-policy"
                else link
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(policyLink)))
        }

        binding.tvTermsOfUsage.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("ClickedOn",getString(R.string.terms_of_usage))
            AnalyticsProvider.logEvent("Hamburger",bundle)
            val link = remoteConfig.getString("tou_link")
            val touLink =
                if (link.isBlank()) "https://legal.example/terms-of-use"
                else link
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(touLink)
                )
            )
        }

        // Closing the card only hides it; the download itself keeps running in the downloads page.
        binding.ivCloseDownloadCard.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("ClickedOn","Close")
            AnalyticsProvider.logEvent("DownloadStrip",bundle)
            hideDownloadCard()
        }
    }

    fun setBackPressedListener(onBackPressedListener: OnBackPressedListener?) {
        this.onBackPressedListener = onBackPressedListener
    }

    /**
     * Replaces the held tabs fragment, for example a restored instance, so later calls reach the
     * fragment the pager actually shows.
     */
    fun updateReference(fragment: TabsFragment) {
        this.tabsFragment = fragment
    }

    override fun observeViewModel() {
    }

    /**
     * Returns true for the items handled here; any other item goes to the drawer toggle first
     * (home/hamburger) and then to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var ret = true
        when (item.itemId) {
            R.id.darkMode -> {
                // Flips the stored dark_mode flag and sets or clears the shared ad styling to
                // match before switching night mode, which recreates the activity so onCreate runs
                // again.
                if (sharedPrefs.getBoolean("dark_mode", false)) {
                    AdMobUtils.background = null
                    AdMobUtils.headingColor = null
                    AdMobUtils.bodyColor = null
                    sharedPrefs.putBoolean("dark_mode", false)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                } else {
                    AdMobUtils.background = ContextCompat.getDrawable(this, R.drawable.flat_bg_dark_round)
                    AdMobUtils.headingColor = ContextCompat.getColor(this, R.color.text_color)
                    AdMobUtils.bodyColor = ContextCompat.getColor(this, R.color.dark_grey)
                    sharedPrefs.putBoolean("dark_mode", true)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
            // Opens the site in a new browser tab; addTab already selects the Tabs item in the
            // bottom bar.
            R.id.facebook -> {
                addTab("https://m.facebook.com")
                binding.bottomNav.selectedItemId = R.id.nav_tabs
            }
            else -> {
                ret =
                if (actionBarDrawerToggle.onOptionsItemSelected(item)) true
                else super.onOptionsItemSelected(item)
            }
        }
        return ret
    }

    /**
     * Reads the bundled HomeWebLinks.json as UTF-8 and parses it as a WebLink array; any failure,
     * whether opening, reading or parsing, sets a built-in list of eight links instead.
     */
    private fun populateWebLinkFromAssets() {
        try {
            val json = assets.open("HomeWebLinks.json").use { input ->
                val size = input.available()
                val buffer = ByteArray(size)
                input.read(buffer)
                String(buffer, Charsets.UTF_8)
            }
            webLinks =
                Gson().fromJson(json, Array<WebLink>::class.java).toList()
        } catch (ex: Exception) {
            webLinks = ArrayList<WebLink>().apply {
                add(WebLink(1, "Instagram", "https://i.imgur.com/6HxN83X.png", "https://www.instagram.com/"))
                add(WebLink(2, "Facebook", "https://i.imgur.com/ogc3RSt.png", "https://m.facebook.com"))
                add(WebLink(3, "Twitter", "https://i.imgur.com/vYKEmNv.png", "https://twitter.com/"))
                add(WebLink(4, "Josh", "https://i.imgur.com/Qy33oCP.png", "https://share.myjosh.in/"))
                add(WebLink(5, "Snack Video", "https://i.imgur.com/Qy33oCP.png", "https://www.snackvideo.com/"))
                add(WebLink(6, "Share Chat", "https://i.imgur.com/zI5r0rM.png", "https://sharechat.com/"))
                add(WebLink(7, "Chingari", "https://i.imgur.com/g3t59Ln.png", "https://chingari.io/"))
                add(WebLink(8, "MX Takatak", "https://i.imgur.com/IWJrQJV.png", "https://www.mxtakatak.com/"))
            }
        }
    }

    /**
     * On page 0 with a listener, the exit popup appears only when doBack returns true; on other
     * pages, or with no listener, back always goes to the exit popup.
     */
    override fun onBackPressed() {
        if (binding.vpHome.currentItem == 0 && onBackPressedListener != null) {
            onBackPressedListener?.let{
                if (it.doBack()) showExitPopup()
            }

        } else {
            showExitPopup()
        }
    }

    /**
     * Reuses an exit sheet that is already in the fragment manager under its tag, or else makes a
     * new one with the shared ad layout.
     */
    private fun showExitPopup() {
        try {
            exitBottomSheet = (supportFragmentManager.findFragmentByTag("ExitBottomSheet")
                ?: ExitBottomSheet().apply {
                    nativeAdLayout = exitNativeLayout
                }) as ExitBottomSheet
            // If the sheet is already added or the activity is finishing, the back press finishes
            // the activity instead of showing a second sheet.
            if (!isFinishing
                && exitBottomSheet?.isAdded == false
            )
                exitBottomSheet?.show(supportFragmentManager, "ExitBottomSheet")
            else finishAfterTransition()
        } catch (e: Exception) {
            e.printStackTrace()
            // When the sheet cannot be cast or shown, a plain confirm dialog takes its place, and
            // its Yes button closes the whole task with finishAffinity.
            AlertDialog.Builder(this).apply {
                setMessage(getString(R.string.app_exit_prompt))
                setCancelable(false)
                setPositiveButton(getString(R.string.yes)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    finishAffinity()
                }

                setNegativeButton(getString(R.string.no)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }

            }.create().show()
        }
    }

    /**
     * Implemented by the tabs page: doBack returns a Boolean, and true lets onBackPressed go on to
     * the exit popup.
     */
    interface OnBackPressedListener {
        fun doBack(): Boolean
    }

    /**
     * Hands the URL to the tabs fragment and selects the Tabs item, whose listener then moves the
     * pager to page 0.
     */
    fun addTab(url: String) {
        tabsFragment.addNewTab(url)
        binding.bottomNav.selectedItemId = R.id.nav_tabs
    }

    /**
     * The home menu, which includes the dark-mode and site items, is inflated only when
     * BuildConfig.IS_FACEBOOK_FLAVOR is true; otherwise the toolbar shows no extra items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (BuildConfig.IS_FACEBOOK_FLAVOR) {
            menuInflater.inflate(R.menu.menu_home, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Results are forwarded to the tabs fragment so that it can handle requests its web pages
     * started through this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        tabsFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        onBackPressedListener = null
        super.onDestroy()
    }

    /**
     * Switches the card from its downloading state to a finished state; an empty localPaths list
     * counts as failure and hides the card with a toast.
     */
    override fun onPostDownloaded(post: Post) {
        if (post.localPaths.isNotEmpty()) {
            binding.tvDownloadStatus.text =getString(R.string.downloaded)
            binding.progressDl.hide()
            binding.ivDownloadedTick.visible()
            binding.openDownloadedItem.visible()
            binding.ivThumbnail.visible()
            // Picks the placeholder from the MIME type prefix; for example "video/mp4" gives
            // ic_video, and a type with no known prefix gives ic_file.
            val fallbackThumbnail = when {
                post.mimeType.startsWith("image/") -> R.drawable.ic_image
                post.mimeType.startsWith("video/") -> R.drawable.ic_video
                post.mimeType.startsWith("audio/") -> R.drawable.ic_audio
                else -> R.drawable.ic_file
            }
            // A blank postThumb loads the fallback drawable id rather than a URL; the image is
            // centre-cropped with 16 px rounded corners.
            Glide.with(this)
                .load(post.postThumb.ifBlank { fallbackThumbnail })
                .placeholder(fallbackThumbnail)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(16))
                )
                .into(binding.ivThumbnail)
            // Paths are stored relative to DOWNLOAD_PATH, except platform 0's, which are absolute.
            // For example, "a.mp4" is scanned as DOWNLOAD_PATH + "a.mp4".
            MediaScannerConnection.scanFile(
                MediaScanner.app,
                post.localPaths.map {
                    // Each path is passed to the media scanner so the files appear in other media
                    // apps.
                    if (post.platform == SocialPlatforms.OTHER) it else "${Constants.DOWNLOAD_PATH}$it"
                }.toTypedArray(),
                null,
                null
            )
            // Platform 0 marks a local file, which is opened by an external viewer
            if (post.platform != SocialPlatforms.OTHER) {
                // Each call sets a new click listener, replacing the one left by the previous
                // download, so the card opens only the latest post.
                binding.openDownloadedItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("ClickedOn","Open")
                    AnalyticsProvider.logEvent("DownloadStrip",bundle)
                    hideDownloadCard()
                    startActivity(
                        Intent(this, ViewPostActivity::class.java).apply {
                            this.putExtra("POST", post)
                        }
                    )
                }
            } else {
                binding.openDownloadedItem.setOnClickListener {
                    hideDownloadCard()
                    // Only the first local path is opened, even when the post has several files.
                    val file = File(post.localPaths.first())
                    val uri = if (Build.VERSION.SDK_INT >= 24) {
                        FileProvider.getUriForFile(
                            this,
                            "hd.video.downloader.videodownloaderapp.provider",
                            file
                        )
                    } else {
                        Uri.fromFile(file)
                    }
                    // The read-permission flag lets the outside viewer open the content URI; the
                    // MIME type picks which apps can handle it.
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        setDataAndType(uri, post.mimeType)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivity(intent)
                }
            }
        } else {
            hideDownloadCard()
            showToast(getString(R.string.something_went_wrong))
        }
    }

    /**
     * Plays the slide-down animation and marks the card gone; it is called from close, open,
     * failure and empty-result paths.
     */
    private fun hideDownloadCard() {
        val slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down)
        binding.cvDownloadCard.startAnimation(slideDown)
        binding.cvDownloadCard.gone()
    }

    /**
     * Resets the card to its in-progress state before sliding it up, so leftovers from an earlier
     * finished download are hidden, then passes the item on to the downloads page.
     */
    fun addDownloadingItem(downloadingItem: DownloadingItem, post: Post) {
        binding.openDownloadedItem.gone()
        binding.tvDownloadStatus.text = getString(R.string.downloading)
        binding.ivDownloadedTick.gone()
        // Invisible rather than gone keeps the thumbnail's space in the card, so the layout does
        // not shift when onPostDownloaded shows it again.
        if (!binding.ivThumbnail.isInvisible) binding.ivThumbnail.isInvisible = true
        binding.progressDl.show()
        val slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        binding.cvDownloadCard.startAnimation(slideUp)
        binding.cvDownloadCard.visible()
        downloadsFragment.addDownloadingItem(downloadingItem, post)
    }

    /**
     * Failure only hides the card; unlike the empty-result case in onPostDownloaded, no toast is
     * shown.
     */
    override fun onDownloadFailed() {
        hideDownloadCard()
    }
}
