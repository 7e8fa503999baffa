package app.invoices.reference

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import invoice.ui.InvoiceItemUiState

/** The invoices' rows with their loading rows (LazyListContent), as the screen's list adds them. */
internal fun LazyListScope.lazyChargeLineListContent(pagingItems: LazyPagingItems<InvoiceItemUiState>) =
    LazyListContent(pagingItems).invoke(this)
