package bills.data.repository

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/** A pager's flow of pages, as BillRepositoryImpl.asResultFlow hands it on. */
class PagingDataFlow(private val pages: Flow<PagingData<*>>) : Flow<PagingData<*>> by pages
