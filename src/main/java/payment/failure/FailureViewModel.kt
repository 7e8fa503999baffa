/*
 * Holds per-error state for the failure screen. It is created through the assisted Factory with
 * the PaymentError. From that error it decides whether the inactivity timeout applies, and it
 * sends navigation back to the intro through the injected EventSink.
 */
package payment.failure

import androidx.lifecycle.viewModelScope
import app.billprint.FdCopyQuery
import app.error.PaymentError
import app.events.EventSink
import app.payment.inactivity.InactivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import sk.aldatra.kit.mode.payment.PaymentRoute

@HiltViewModel(assistedFactory = FailureViewModel.Factory::class)
class FailureViewModel @AssistedInject constructor(
    internal val navigationManager: EventSink,
    internal val hostRouter: FdCopyQuery,
    @Assisted type: PaymentError,
) : InactivityViewModel(navigationManager) {

    /**
     * canGoBack is false only for OutOfPaperError, and isInactivityEnabled returns it, so that
     * error turns off inactivity handling.
     */
    val canGoBack = type != PaymentError.OutOfPaperError

    private val _canGoBackState = MutableStateFlow(false)
    val canGoBackState = _canGoBackState

    override fun isInactivityEnabled() = canGoBack

    fun navigateToIntro() {
        viewModelScope.launch {
            // The block asks to pop back to the Intro route without removing Intro itself, because
            // inclusive is false.
            navigationManager.emitBlock(PaymentRoute.Intro) {
                popUpToRoute = PaymentRoute.Intro
                inclusive = false
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(type: PaymentError): FailureViewModel
    }
}
