/*
 * Snapshot the screen draws; defaults give both switches off, no print option chosen and no
 * message.
 */
package app.lantazo

import config.Setting.CustomerPrint.CustomerPrintOption
import ui.infomessage.InfoMessageUiState

data class LantaZoSettingsUiState(
    val infoMessageUiState: InfoMessageUiState? = null,
    val lantaZoEnabled: Boolean = false,
    val lantaZoExternalEnabled: Boolean = false,
    val selectedOption: CustomerPrintOption? = null,
)
