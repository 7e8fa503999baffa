package pager

import ti.PagePosition

/** The sale screen's bottom pager: the page it is on. */
data class PagerUiState(val page: PagePosition)
