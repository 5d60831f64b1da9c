/*
 * Shows the browser tabs in tabsList as RecyclerView rows and passes user actions to a
 * TabChangesListener. The listener decides which page is current, and every bind asks it whether
 * to give the card the selected or unselected foreground. Tapping a card either reselects that
 * page or switches to it, then rebinds the old and new rows so the highlight moves. Callers fill
 * tabsList directly and must send their own notify calls.
 */
package com.task.ui.component.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.task.databinding.ItemTabBinding
import com.task.model.WebPage
import com.task.utils.gone
import com.task.utils.visible
import hd.video.downloader.videodownloaderapp.R

class TabsAdapter(
    private var context: Context, val tabChangesListener: TabChangesListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions passed to bindItem index into this list, so it must only change together with a
     * matching notify call.
     */
    val tabsList: ArrayList<WebPage> = ArrayList()
    private val mSelectedIndicator = AppCompatResources.getDrawable(context, R.drawable.bg_selected_tab)
    private val mUnselectedIndicator = AppCompatResources.getDrawable(context, R.drawable.bg_unselected_tab)

    interface TabChangesListener {
        fun switchWebPage(webPage: WebPage)
        fun removeWebPage(webPage: WebPage)
        fun reselectSamePage(webPage: WebPage)
        fun getCurrentWebPage(): WebPage?
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CustomViewHolder).bindItem(position)
    }

    override fun getItemCount(): Int {
        return tabsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CustomViewHolder(ItemTabBinding.inflate(LayoutInflater.from(parent.context),parent))
    }

    /**
     * Re-binds only the row of the tab with this id, for example after its favicon or thumbnail
     * changes.
     */
    fun refreshItem(id: Long) {
        notifyItemChanged(tabsList.indexOfFirst { it.id == id })
    }

    inner class CustomViewHolder(private val binding: ItemTabBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindItem(position: Int) {
            val webPage = tabsList[position]
            binding.tvTitle.text = webPage.title
            // The lambda captures this row's WebPage rather than its position, so it removes the
            // tapped tab even if the list shifted after binding.
            binding.ivCloseTab.setOnClickListener {
                tabChangesListener.removeWebPage(webPage)
            }

            // Pages are matched by id, not by reference; a null current page leaves every row
            // unselected.
            val currentWebPage = tabChangesListener.getCurrentWebPage()
            if (currentWebPage?.id == webPage.id) {
                binding.cvTab.foreground = mSelectedIndicator
            } else {
                binding.cvTab.foreground = mUnselectedIndicator
            }

            if (webPage.favicon != null) {
                binding.ivFavicon.setImageBitmap(webPage.favicon)
            } else {
                binding.ivFavicon.setImageResource(R.drawable.ic_favicon)
            }

            if (webPage.thumbnail != null) {
                binding.ivThumbnail.setImageBitmap(webPage.thumbnail)
            } else {
                binding.ivThumbnail.setImageResource(R.drawable.image_website)
            }

            // The badge shows only for URLs that start with one of the two fixed prefixes; a blank
            // URL always hides it.
            if (webPage.url.isNotBlank() && (webPage.url.startsWith("https://www.instagram.com") || webPage.url.startsWith(
                    "https://m.facebook.com"
                ))
            ) binding.tvDownloadableContent.visible() else binding.tvDownloadableContent.gone()

            binding.cvTab.setOnClickListener {
                val currentPage = tabChangesListener.getCurrentWebPage()
                if (currentPage?.id == webPage.id) tabChangesListener.reselectSamePage(
                    webPage
                )
                else {
                    // This is read before switchWebPage changes the current page, so it still
                    // points at the row that needs its highlight removed.
                    val previousIndex = tabsList.indexOf(currentPage)
                    tabChangesListener.switchWebPage(webPage)
                    // Each rebound row calls getCurrentWebPage again, which moves the highlight
                    // without refreshing the whole list.
                    this@TabsAdapter.notifyItemChanged(previousIndex)
                    this@TabsAdapter.notifyItemChanged(tabsList.indexOf(webPage))
                }
            }
        }
    }
}
