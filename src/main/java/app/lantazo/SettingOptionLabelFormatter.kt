/*
 * Turns a print option into display text by picking a string resource and resolving it. Because it
 * is composable, it can only run during composition, as the option list's label lambda does.
 */
package app.lantazo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import config.Setting.CustomerPrint.CustomerPrintOption

object SettingOptionLabelFormatter {
    @Composable
    operator fun invoke(option: CustomerPrintOption): String {
        val id = when (option) {
            CustomerPrintOption.COMPLETE_INFORMATION -> R.string.print_client_data_always_print
            CustomerPrintOption.DISABLED -> R.string.acquiring_setting_disabled
            CustomerPrintOption.LIMITED_INFORMATION -> R.string.print_client_data_if_available
        }

        return stringResource(id)
    }
}
