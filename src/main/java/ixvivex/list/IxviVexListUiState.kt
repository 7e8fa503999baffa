/*
 * Holds all that IxviVexList draws; defaults mean no orders, no toolbar, no message.
 */
package ixvivex.list

import app.bill.BillOrderAndPrinterItems
import ui.infomessage.InfoMessageUiState

data class IxviVexListUiState(
    val isPrintingInProgress: Boolean = false,
    val billOrderAndPrinterItems: List<BillOrderAndPrinterItems> = emptyList(),
    val infoMessageUiState: InfoMessageUiState? = null,
)
