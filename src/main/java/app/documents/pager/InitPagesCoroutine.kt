package app.documents.pager

import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

class InitPagesCoroutine(private val viewModel: OverviewViewModel) {
    suspend operator fun invoke() {
        // On a false result pagesState is left as it was.
        if (!viewModel.repository()) { return }
        // The external documents page is placed right after the completed documents page.
        val updatedPages = OverviewViewModel.defaultPages.toMutableList()
        // If COMPLETED is missing, indexOf gives -1, so EXTERNAL lands at index 0.
        updatedPages.add(
            index = updatedPages.indexOf(DocumentListPagerPage.COMPLETED) + 1,
            element = DocumentListPagerPage.EXTERNAL,
        )
        viewModel.pagesState.value = updatedPages
    }
}
