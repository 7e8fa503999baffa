/*
 * Immutable marking overview state whose defaults are empty lists, false flags and nulls.
 */
package marking

import app.catalog2.CatalogItem

data class MarkingOverviewUiState(
    val articlesWithGroups: List<CatalogItem> = emptyList(),
    val articlesWithoutGroups: List<CatalogItem> = emptyList(),
    val quareNex: List<CatalogItem> = emptyList(),
    val selectedArticleGroup: CatalogItem? = null,
    val activeDialogType: MarkingAction? = null,
    val resetKeyboard: Boolean = false,
    val returnModeState: Boolean = false,
    val articleScanningInProgress: Boolean = false,
    val isAddLocatorNumberDialogDisplayed: Boolean = false,
    val currentLocatorNumber: String? = null,
    val selectBillVatDialogDisplayed: Boolean = false,
)
