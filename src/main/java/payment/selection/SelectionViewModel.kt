/*
 * View model of the payment selection screen: it turns the kiosk payment mode setting into the
 * payment types to offer and turns taps into navigation events. selectionFlow maps each option
 * emitted by the settings store's observeSearchHistory flow to a SelectionScreenUiState, so the
 * screen follows changes to the setting. Clicks launch coroutines in viewModelScope that send a
 * route, or an end event for close, through navigationManager, which is also handed to
 * InactivityViewModel.
 */
package payment.selection

import androidx.lifecycle.viewModelScope
import app.events.EventSink
import app.payment.inactivity.InactivityViewModel
import app.settings4.SettingsStore
import config.Setting.KioskPaymentMode.KioskPaymentModeOption
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import payment.selection2.SelectionScreenUiState
import payment.selection2.SelectionScreenUiState.PaymentType

class SelectionViewModel(
    val navigationManager: EventSink,
    remoteSettingsRepository: SettingsStore,
) : InactivityViewModel(navigationManager) {


    /**
     * Options not listed below give an empty list, so the screen then offers no payment type.
     */
    val selectionFlow = remoteSettingsRepository.observeSearchHistory().map { paymentType ->
        SelectionScreenUiState(
            paymentTypes = when (paymentType) {
                // Combined modes list two types in a fixed order, and the screen state keeps that
                // order; single modes list one.
                KioskPaymentModeOption.CATALOG_QR_SCAN -> listOf(PaymentType.QR_INVOICE, PaymentType.CATALOG)
                KioskPaymentModeOption.CATALOG_VARIABLE_SYMBOL -> listOf(
                    PaymentType.VARIABLE_SYMBOL_INPUT,
                    PaymentType.CATALOG,
                )
                KioskPaymentModeOption.QR_DOCUMENT_PAY_CATALOG_SEARCH -> listOf(
                    PaymentType.QR_DOCUMENT_PAY,
                    PaymentType.CATALOG_SEARCH
                )
                KioskPaymentModeOption.CATALOG -> listOf(PaymentType.CATALOG)
                KioskPaymentModeOption.QR_SCAN -> listOf(PaymentType.QR_INVOICE)
                KioskPaymentModeOption.VARIABLE_SYMBOL -> listOf(PaymentType.VARIABLE_SYMBOL_INPUT)
                KioskPaymentModeOption.QR_DOCUMENT_PAY -> listOf(PaymentType.QR_DOCUMENT_PAY)
                KioskPaymentModeOption.CATALOG_SEARCH -> listOf(PaymentType.CATALOG_SEARCH)
                else -> emptyList()
            }
        )
    }

    /** A tapped payment type opens its route. */
    fun onPaymentTypeClick(paymentType: SelectionScreenUiState.PaymentType) {
        viewModelScope.launch { PaymentTypeClickAction(this@SelectionViewModel, paymentType)() }
    }

    /** The close button leaves the selection screen. */
    fun onCloseClick() {
        viewModelScope.launch { navigationManager.emitEnd() }
    }
}
