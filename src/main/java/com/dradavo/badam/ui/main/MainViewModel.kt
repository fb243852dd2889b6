/*
 * Exposes the favorites table as paged data, loading 50 rows per page from FavoriteDao.getAll.
 * Loaded pages are cached in viewModelScope, so collectors after a configuration change reuse
 * them.
 */
package com.dradavo.badam.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import dao.FavoriteDao
import entity.FavoriteEntity

class MainViewModel(favDao: FavoriteDao) : ViewModel() {
    val pagingFlow: Flow<PagingData<FavoriteEntity>> = Pager<Int, FavoriteEntity>(PagingConfig(50)) {
        favDao.getAll()
    }.flow
        .cachedIn(viewModelScope)
}
