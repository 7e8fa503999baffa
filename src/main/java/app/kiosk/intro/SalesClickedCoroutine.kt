/*
 * Runs the sales-button check on the intro view model in two stages: first the fiscal module state
 * from sessionProvider, then the fiscal status from eventBus, with loadingState true around each
 * call. Blocked or certificate states and communication failures set errorState and stop, and any
 * other state that is not OK returns without a message.
 */
package app.kiosk.intro

import fiscal.CheckFiscalModuleStateUseCase
import fiscal.CheckFrStatUseCase

suspend fun KioskIntroViewModel.salesClicked() {
    loadingState.value = true
    val state = sessionProvider()
    loadingState.value = false

    val isNotPaired =
        state == CheckFiscalModuleStateUseCase.FiscalModuleState.Blocked ||
            state is CheckFiscalModuleStateUseCase.FiscalModuleState.FiscalCertificateState

    if (isNotPaired) {
        errorState.value = ErrorType.GENERAL_ERROR
        return
    }

    if (state ==
        CheckFiscalModuleStateUseCase.FiscalModuleState.NativeProtocolCommunicationFailed
    ) {
        errorState.value = ErrorType.NATIVE_PROTOCOL_COMMUNICATION_ERROR
        return
    }

    val isOk =
        state is CheckFiscalModuleStateUseCase.FiscalModuleState.FiscalWarningState ||
            state == CheckFiscalModuleStateUseCase.FiscalModuleState.Ok

    // States other than Ok or a warning return without setting an error, so the screen stays as it
    // is.
    if (!isOk) {
        return
    }

    loadingState.value = true
    val lastZimState = eventBus()
    loadingState.value = false

    when (lastZimState) {
        CheckFrStatUseCase.FrStatResult.NATIVE_PROTOCOL_COMMUNICATION_ERROR ->
            errorState.value = ErrorType.NATIVE_PROTOCOL_COMMUNICATION_ERROR

        CheckFrStatUseCase.FrStatResult.OUT_OF_PAPER -> errorState.value = ErrorType.OUT_OF_PAPER
        // A document-blocked result navigates the same way as success, while a required Z report
        // shows the general error.
        CheckFrStatUseCase.FrStatResult.BLOCKED_BY_FAILED_DOCUMENT -> navigator.navigateFromIntro(routeArg)
        CheckFrStatUseCase.FrStatResult.Z_REPORT_REQUIRED ->
            errorState.value = ErrorType.GENERAL_ERROR

        CheckFrStatUseCase.FrStatResult.SUCCESS -> navigator.navigateFromIntro(routeArg)
    }
}
