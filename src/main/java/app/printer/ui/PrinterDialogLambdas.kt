package app.printer.ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import res.ids.R

/**
 * Cached composable lambdas.
 */
object PrinterDialogLambdas {
    /**
     * Shows the preview string in the theme's text style.
     */
    val buttonLambda: @Composable () -> Unit = {
        // The obfuscated twelfth style of the material typography, its caption.
        Text(
            stringResource(R.string.preview),
            style = LocalExtendedTypography.current.material.caption,
        )
    }

    /**
     * Shows an icon without content description.
     */
    val iconLambda: @Composable () -> Unit = {
        // The code names the icon by an obfuscated getter; the print icon, as the printer dialog's.
        Icon(
            Icons.Filled.Print,
            null,
        )
    }
}
