package app.download.ui2

import app.account.AccountLevel
import logging.LogEvent

internal suspend fun OrderSaleViewModel.selectVat(selectedVat: AccountLevel) {
    // The access token serves as the bill id for the VAT group update.
    val accessToken = billManager.getAccessToken()
    if (accessToken != null) {
        stateMapper.execute(accessToken, selectedVat)
    } else {
        dialogState.value {
            LogEvent.ThrowableEvent.WarningThrowableEvent(
                "Failed to update bill vat group - bill id is null",
                null,
            )
        }
    }
    // Reset in both branches, so a missing bill id also clears the flag.
    vatUpdated.value = false
}
