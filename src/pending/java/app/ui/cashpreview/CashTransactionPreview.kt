package app.ui.cashpreview

import app.bill.BillType
import app.billing3.BillUiState

/**
 * Fixed sample values used only to render previews.
 */
val previewState = BillUiState(
    totalSumText = "0",
    negativeAmount = false,
    billType = BillType.Sale,
    draroNo = "10.0 €",
    billDate = "10.10.2010 10:10",
    separatorNeeded = true,
    cashierNumber = "9999999",
    negativeTaxFree = false,
    black = "Cash: 10.0 €",
    cashCheckLineValue = "-0.02 €"
)
