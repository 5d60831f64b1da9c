/*
 * Passes tab reads, inserts, deletes by id and title-and-url updates straight through to TabsDao
 * with no added logic; none of these methods suspend.
 */
package com.task.data

import com.calvetec.roomdb.tabs.dao.TabsDao
import com.calvetec.roomdb.tabs.entity.TabDetail

class TabsRepository(
    private val tabsDao: TabsDao
)  {
    fun getAllTabs() = tabsDao.getAllTabs()

    fun insertTab(tabDetail: TabDetail) = tabsDao.insertTab(tabDetail)

    fun deleteTabByID(id: Long) = tabsDao.deleteTabByID(id)

    fun updateTitleAndUrl(tabId: Long, title: String, url: String) = tabsDao.updateTitleAndUrl(tabId, title, url)

}
