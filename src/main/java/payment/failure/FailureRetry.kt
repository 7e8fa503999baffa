package payment.failure

import app.error.PaymentError
import app.status.LoadState
import kotlinx.coroutines.flow.first
import sk.aldatra.kit.mode.payment.PaymentRoute

/**
 * The failure screen's first button. A paid bill continues to the intro; a failed document copy is
 * printed again (the progress shows meanwhile) and, once printed, the kiosk returns to the intro;
 * every other failure goes back to the screen that failed, to try again.
 */
internal suspend fun executeFailureRetry(type: PaymentError, viewModel: FailureViewModel) {
    when (type) {
        PaymentError.BillAlreadyPaid -> viewModel.navigateToIntro()
        PaymentError.PrintDocumentCopyFailed -> {
            viewModel.canGoBackState.value = true
            val result = viewModel.hostRouter.fetchFdCopy().first { it !is LoadState.Loading }
            viewModel.canGoBackState.value = false
            if (result is LoadState.Success) viewModel.navigationManager.emitBlock(PaymentRoute.Intro) {
                popUpToRoute = PaymentRoute.Intro
            }
        }
        else -> viewModel.navigationManager.emitObject()
    }
}
