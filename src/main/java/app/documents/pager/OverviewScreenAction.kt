package app.documents.pager

/**
 * What the documents hub's scaffold sends to OverviewViewModel.onAction.
 */
sealed interface OverviewScreenAction {
    /** The bottom button: a copy of the last document. */
    data object BottomButtonClick : OverviewScreenAction

    /** The error dialog was dismissed. */
    data object DismissError : OverviewScreenAction

    /** A tab of the top row was clicked. */
    data object TabRowClick : OverviewScreenAction
}
