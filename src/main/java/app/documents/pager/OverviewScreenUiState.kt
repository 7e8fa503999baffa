/*
 * Immutable snapshot the hub renders: a loading flag, an optional dialog error, and the pager
 * pages in order.
 */
package app.documents.pager

import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage
import ui.error.ErrorMessage

data class OverviewScreenUiState(
    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null,
    val pages: List<DocumentListPagerPage> = emptyList(),
)
