/*
 * Handles the intro screen's continue action in the view model's coroutine scope. It first checks
 * the fiscal module state and, only when that state allows it, the printer status, then emits
 * exactly one navigation route. isProcessing is set true before each suspended check and false
 * after it, so the screen can react while a check runs. Failure states lead to the assistance
 * route or an error route, and the two passing printer results choose the payment screen from the
 * configured mode.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import app.payment.error.CallForAssistance
import sk.aldatra.kit.mode.payment.PaymentRoute
import config.Setting.KioskPaymentMode
import fiscal.CheckFiscalModuleStateUseCase.FiscalModuleState
import fiscal.CheckFrStatUseCase.FrStatResult
import kotlinx.coroutines.launch

fun IntroViewModel.onContinueClick() {
    viewModelScope.launch {
        // Set before the suspended check so collectors of processingState see work in progress; it
        // is reset right after the result arrives, before any navigation happens.
        isProcessing.value = true

        val paymentFlowState = paymentFlow.invoke()
        isProcessing.value = false

        when (paymentFlowState) {
            // Blocked and certificate states stop here with the assistance route, and the printer
            // is never queried.
            FiscalModuleState.Blocked,
            is FiscalModuleState.FiscalCertificateState,
            -> navigationManager.emitBlock(CallForAssistance)

            is FiscalModuleState.FiscalWarningState,
            FiscalModuleState.Ok,
            -> {
                // A second busy window covers the printer status query, which runs only after the
                // fiscal module check has passed.
                isProcessing.value = true

                val printerStatus = printerStatusFlow.invoke()
                isProcessing.value = false

                when (printerStatus) {
                    FrStatResult.NATIVE_PROTOCOL_COMMUNICATION_ERROR -> navigationManager.emitBlock(PaymentRoute.NativeProtocolCommunicationFailed)
                    FrStatResult.OUT_OF_PAPER -> navigationManager.emitBlock(PaymentRoute.OutOfPaperError)
                    FrStatResult.BLOCKED_BY_FAILED_DOCUMENT -> navigationManager.emitBlock(CallForAssistance)
                    // Z_REPORT_REQUIRED is handled the same as SUCCESS, so a pending report does
                    // not keep the customer from reaching payment.
                    FrStatResult.Z_REPORT_REQUIRED, FrStatResult.SUCCESS -> {
                        // The payment screen follows the configured mode; the modes that offer two
                        // ways to pay open the selection. This when is an argument, so it must cover every
                        // option.
                        navigationManager.emitBlock(
                            route = when (remoteSettingsRepository.getNotifyPolicy()) {
                                KioskPaymentMode.KioskPaymentModeOption.CATALOG -> PaymentRoute.Catalog
                                KioskPaymentMode.KioskPaymentModeOption.CATALOG_QR_SCAN -> PaymentRoute.Selection
                                KioskPaymentMode.KioskPaymentModeOption.CATALOG_VARIABLE_SYMBOL -> PaymentRoute.Selection
                                KioskPaymentMode.KioskPaymentModeOption.QR_SCAN -> PaymentRoute.QrScan()
                                KioskPaymentMode.KioskPaymentModeOption.VARIABLE_SYMBOL -> PaymentRoute.NorvoTo

                                // Unlike plain QR_SCAN, this option passes an explicit scan mode
                                // to QrScan, so the scanner reads document data and then opens
                                // checkout.
                                KioskPaymentMode.KioskPaymentModeOption.QR_DOCUMENT_PAY -> PaymentRoute.QrScan(
                                    PaymentRoute.QrScan.QrScanMode.DOCUMENT_PAY_GET_DATA_AND_OPEN_CHECKOUT
                                )
                                KioskPaymentMode.KioskPaymentModeOption.CATALOG_SEARCH -> PaymentRoute.CatalogSearch
                                KioskPaymentMode.KioskPaymentModeOption.QR_DOCUMENT_PAY_CATALOG_SEARCH -> PaymentRoute.Selection
                            }
                        )
                    }
                }
            }

            FiscalModuleState.NativeProtocolCommunicationFailed -> {
                navigationManager.emitBlock(PaymentRoute.NativeProtocolCommunicationFailed)
            }
        }
    }
}
