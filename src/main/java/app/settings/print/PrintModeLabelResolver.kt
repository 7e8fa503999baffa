/*
 * Maps the three document copy options to localized labels for DocumentCopySection's choice group.
 * It is composable because stringResource reads the current composition's resources.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import config.Setting.DocumentCopy.DocumentCopyOption
import config.Setting.DocumentCopy.DocumentCopyOption.AUTOMATIC_PRINTING
import config.Setting.DocumentCopy.DocumentCopyOption.NO_PRINT
import config.Setting.DocumentCopy.DocumentCopyOption.PRINT_ON_REQUEST

object PrintModeLabelResolver {

    @Composable
    fun resolveLabel(option: DocumentCopyOption) : String =
        when (option) {
            // This exhaustive when has no else, so a new DocumentCopyOption constant will not
            // compile until a label is added.
            AUTOMATIC_PRINTING -> stringResource(R.string.auto_print)
            NO_PRINT -> stringResource(R.string.no_printing)
            PRINT_ON_REQUEST -> stringResource(R.string.print_with_request)
        }
}
