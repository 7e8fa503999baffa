package closures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.flow.TimeUtils
import closure.usecase.BillStore
import closure.usecase.ClosurePagingSource

internal class ClosuresScreenViewModel(
  billStore: BillStore,
) : ViewModel() {

  /**
   * The factory must build a fresh source each time, because paging never reuses an invalidated
   * one. cachedIn comes before the UI mapping, so the mapping reruns for every new collector.
   */
  val pagingData: Flow<PagingData<ClosuresItemUiState>> = Pager(
    config = PagingConfig(
      pageSize = 20,
    ),
    pagingSourceFactory = { ClosurePagingSource(billStore.dataSource) },
  ).flow
    .cachedIn(viewModelScope)
    .map { pagingData ->
      pagingData.map { bill ->
        ClosuresItemUiState(
          id = bill.closureId,
          dateTime = bill.dateClosedAtUtc?.let {
            // A bill without a close time gets an empty dateTime rather than null.
            TimeUtils.formatInstantDateTime(
              ldt = it,
            )
          } ?: "",
        )
      }
    }
}
