/*
 * Backs the web view screen. It loads the stored tab count once into LiveData and passes Instagram
 * user lookups on to fetchInstaUserInfo.
 */
package com.task.ui.component.webview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.task.data.PostsRepository
import com.task.data.TabsRepository
import com.task.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebViewViewModel(
    private val tabsRepository: TabsRepository,
    private val postsRepository: PostsRepository
) : BaseViewModel() {

    /**
     * Number of stored tabs, read once when the view model is created.
     */
    val tabsCount = MutableLiveData<Int>()

    init {
        // getAllTabs is read on the IO dispatcher. postValue is used because LiveData.setValue
        // throws off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            tabsCount.postValue(tabsRepository.getAllTabs().size)
        }
    }

    /**
     * Not wrapped in safeApiCall, so network and parsing errors reach the caller. Each call builds
     * a new RetrofitRequestHelper.
     */
    suspend fun fetchInstaUser(cookies: String, userId: String) =
        fetchInstaUserInfo(cookies, userId)
}
