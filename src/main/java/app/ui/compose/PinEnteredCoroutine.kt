/*
 * Emits the device info route from viewModelScope and is wired to the bottom-start corner button.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import sk.aldatra.kit.mode.payment.PaymentRoute
import kotlinx.coroutines.launch

fun IntroViewModel.onPinEnteredCorrectly() {
    viewModelScope.launch {
        navigationManager.emitBlock(route = PaymentRoute.DeviceInfo)
    }
}
