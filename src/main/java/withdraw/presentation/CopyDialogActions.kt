package withdraw.presentation

/** The last document copy dialog's buttons (CloseClickHandler, ConfirmClickHandler). */
data object CloseClicked : WithdrawAction

data object ConfirmClicked : WithdrawAction
