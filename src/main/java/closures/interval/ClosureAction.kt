package closures.interval

sealed interface ClosureAction {
    data object NavigateUp : ClosureAction
    data object CloseErrorDialog : ClosureAction
    data object PrintClosure : ClosureAction
    /**
     * Show opens a picker for one date field, Confirm stores its value, and Close dismisses it.
     */
    sealed interface DialogAction : ClosureAction {
        data class Show(
            val type: IntervalClosureScreenUiState.DateField,
        ) : DialogAction
        /**
         * dateInMillis goes to the field named by type.
         */
        data class Confirm(
            val dateInMillis: Long,
            val type: IntervalClosureScreenUiState.DateField,
        ) : DialogAction
        data object Close : DialogAction
    }
}

/** The date selection's cancel button: the screen closes. */
data object CloseSelectIntervalDatesAction : ClosureAction

/** The date selection's confirm button: the interval closure of the chosen dates is fetched and shown. */
data object ConfirmSelectIntervalDatesAction : ClosureAction
