/*
 * Packs the latest items, info message and in-progress flag into one UI state for the view model's
 * combine.
 */
package ixvivex.list

import app.bill.BillOrderAndPrinterItems
import ui.infomessage.InfoMessageUiState

    internal fun stateCombiner(
        items: List<BillOrderAndPrinterItems>,
        printingState: InfoMessageUiState?,
        printingInProgress: Boolean,
    ) = IxviVexListUiState(
        billOrderAndPrinterItems = items,
        infoMessageUiState = printingState,
        isPrintingInProgress = printingInProgress,
    )
