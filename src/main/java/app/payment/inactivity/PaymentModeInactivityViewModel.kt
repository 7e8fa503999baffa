/*
 * Connects the shared inactivity handling to payment navigation. When the base class reports a
 * timeout, a coroutine sends the payment Inactivity route to the injected event sink. The two
 * constructors mirror the base class, and one of them passes in an explicit coroutine scope.
 */
package app.payment.inactivity

import sk.aldatra.kit.mode.payment.PaymentRoute
import app.events.EventSink
import app.presentation.viewmodel.InactivityViewModel as BaseInactivityViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Callers in the payment-kiosk screens name this class InactivityViewModel. */
typealias InactivityViewModel = PaymentModeInactivityViewModel

open class PaymentModeInactivityViewModel : BaseInactivityViewModel {

    private val navigationManager: EventSink

    constructor(navigationManager: EventSink) : super() {
        this.navigationManager = navigationManager
    }

    constructor(viewModelScope: CoroutineScope, navigationManager: EventSink) : super(viewModelScope) {
        this.navigationManager = navigationManager
    }

    /**
     * Declared final, so subclasses cannot change where a timeout leads.
     */
    final override fun onInactivityTimeout() {
        viewModelScope.launch {
            navigationManager.emitBlock(PaymentRoute.Inactivity, null)
        }
    }
}
