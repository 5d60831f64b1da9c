/*
 * Stores tab records through a repository and exposes them as LiveData, while webPages keeps the
 * in-memory WebPage objects keyed by database id. Each change runs on the IO dispatcher and then
 * reloads the full list through refreshTabsList, which posts the result. When removing a tab
 * leaves webPages empty, a "Home" tab is inserted.
 */
package com.task.ui.component.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvetec.roomdb.tabs.entity.TabDetail
import com.task.data.TabsRepository
import com.task.model.WebPage
import com.task.ui.base.BaseViewModel
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TabsViewModel(private val tabsRepository: TabsRepository) : BaseViewModel() {

    /**
     * Holds null until the first refresh posts a list.
     */
    private val _tabs = MutableLiveData<List<TabDetail>>(null)
    val tabs: LiveData<List<TabDetail>> = _tabs

    val webPages = LinkedHashMap<Long, WebPage>()

    init {
        refreshTabsList()
    }

    fun addTab(webPage: WebPage, onTabInserted: () -> Unit) {
        // Ids already tracked are skipped; otherwise the id returned by the insert replaces the
        // page's id before it becomes the key, so keys match database rows.
        if (!webPages.contains(webPage.id)) {
            viewModelScope.launch(Dispatchers.IO) {
                val insertedID = tabsRepository.insertTab(
                    TabDetail(
                        webPage.id, webPage.title, webPage.url
                    )
                )
                webPage.id = insertedID
                webPages[insertedID] = webPage
                // This callback runs on the IO thread, before the refreshed list is posted.
                onTabInserted()
                refreshTabsList()
            }
        }
    }

    private fun refreshTabsList() {
        viewModelScope.launch(Dispatchers.IO) {
            val tabsList = tabsRepository.getAllTabs()
            // postValue is used because this coroutine runs off the main thread.
            _tabs.postValue(tabsList)
        }
    }

    fun updateTitle(id: Long, title: String, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            tabsRepository.updateTitleAndUrl(id, title, url)
            val ses = Executors.newSingleThreadScheduledExecutor()
            ses.schedule(
                {
                    refreshTabsList()
                },
                1000,
                TimeUnit.MICROSECONDS
            )
            // The scheduled refresh still runs; the executor's thread then ends.
            ses.shutdown()
        }
    }

    fun removeTab(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            tabsRepository.deleteTabByID(id)
            webPages.remove(id)
            if (webPages.isEmpty()) {
                // The Home tab goes only into the database; webPages stays empty until a page is
                // added for it.
                tabsRepository.insertTab(
                    TabDetail(
                        title = "Home"
                    )
                )
            }
            refreshTabsList()
        }
    }
}
