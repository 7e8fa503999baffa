/*
 * Builds the screen's paged flow from the bill store, caches it in the ViewModel scope and maps
 * each bill to a row state.
 */
package closures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.flow.TimeUtils
import closure.usecase.BillStore

internal class ClosuresScreenViewModel(
  billStore: BillStore,
) : ViewModel() {

  val pagingData: Flow<PagingData<ClosuresItemUiState>> = billStore.dataSource.getPagedClosuresFlow()
    .cachedIn(viewModelScope)
    .map { pagingData ->
      pagingData.map { bill ->
        ClosuresItemUiState(
          id = bill.id.value,
          dateTime = bill.dateClosedAtUtc?.let {
            // A missing close time gives an empty dateTime string, never null.
            with(TimeUtils) { it.formatInstantDateTime() }
          } ?: "",
        )
      }
    }
}
