/*
 * An immutable snapshot that the form screen draws: the typed field values plus flags for the
 * cancel panel, the info message and lantaZo.
 */
package app.address

import ui.infomessage.InfoMessageUiState

data class FillCustomerDataUiState(
    val infoMessageUiState: InfoMessageUiState? = null,
    val cancelFillCustomerDataDialogVisible: Boolean = false,

    val lantaZoAvailable: Boolean = false,

    val hasLantaZoCustomerData: Boolean = false,

    val lantaZoButtonEnabled: Boolean = false,

    val inputData: FillCustomerDataInputData = FillCustomerDataInputData(),
)
