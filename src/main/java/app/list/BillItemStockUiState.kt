package app.list

import app.stock.StoreStockStatus

/** The stock dialog of a bill item (the sale route StockStatus). */
sealed interface BillItemStockUiState {
    data object Loading : BillItemStockUiState

    /** The bill item is gone or has no article code. */
    data object Error : BillItemStockUiState

    /** [item] is the bill item's name; [stores] its stock in each store, empty when there is none. */
    data class Data(val item: String, val stores: List<StoreStockStatus>) : BillItemStockUiState
}
