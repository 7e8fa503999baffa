/*
 * Picks one error message from three sources in priority order: the bill action state, then the
 * item action state, then the print state. A null result from one source falls through to the
 * next. A null result overall means there is no error to show.
 */
package app.bill.presentation

import app.common.presentation.toUiError

import app.status.PaymentError
import ui.error.ErrorMessage
import app.status.LoadState
import ui.resources.StringResource

internal class ErrorMessageMapper {

    operator fun invoke(
        actionState: ErrorState?,
        itemActionState: ItemActionState?,
        printState: LoadState<*, *>,
    ): ErrorMessage? {
        // Loading and any unmatched bill action states give null here, so the item action state is
        // checked next.
        return when (actionState) {
            is ErrorState.RemoteError -> actionState.error.toUiError()
            is ErrorState.GeneralFailure -> ErrorMessage(StringResource(resId = 2131755689))
            is ErrorState.NorroRelRequired -> PaymentError.PaymentBlockingError.NorroRelRequired.toUiError()
            is ErrorState.InsufficientFundsInDrawer -> ErrorMessage(StringResource(resId = 2131755881))
            is CancelBillFailure -> ErrorMessage(StringResource(resId = 2131755744))
            else -> null
        } ?: when (itemActionState) {
            is ItemActionState.RemoteError -> itemActionState.error.toUiError()
            is ItemActionState.GeneralFailure -> ErrorMessage(StringResource(resId = 2131755689))
            is ItemActionState.NorroRelRequired -> PaymentError.PaymentBlockingError.NorroRelRequired.toUiError()
            is ItemActionState.InsufficientFundsInDrawer -> ErrorMessage(StringResource(resId = 2131755881))
            is CancelBillItemFailure -> ErrorMessage(StringResource(resId = 2131755744))
            else -> null
        } ?: when (printState) {
            is LoadState.Failure -> (printState.type as PaymentError.PaymentBlockingError?)?.toUiError()
            else -> null
        }
    }
}
