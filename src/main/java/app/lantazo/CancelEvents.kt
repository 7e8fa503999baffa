package app.lantazo

import config.Setting.CustomerPrint.CustomerPrintOption
import ui.common.SnackbarResult

/**
 * Events the customer system settings screen passes to its callback, one per user action or dialog
 * result.
 */
sealed interface SalesEvents {
    data class OnInfoMessageResult(val result: SnackbarResult) : SalesEvents
    data class SetOption(val option: CustomerPrintOption) : SalesEvents
    data class SetLantaZoEnabled(val enabled: Boolean) : SalesEvents
    data class SetLantaZoExternalEnabled(val enabled: Boolean) : SalesEvents
}

/** A tap on a customer-system setting that is locked while the customer system is off. */
data object LantaZoClick : SalesEvents

/** A tap on a print option that is locked while the external database keeps the cards. */
data object InfoMessageDismiss : SalesEvents
