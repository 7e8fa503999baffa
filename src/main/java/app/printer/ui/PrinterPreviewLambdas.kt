package app.printer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.plainText
import res.ids.R

/**
 * Cached composable lambda used by [PrinterDialog].
 */
object PrinterPreviewLambdas {

    /** Label of the text field in [PrinterDialog]. */
    val previewLambda: @Composable () -> Unit = {
        plainText(
            stringResource(R.string.preview),
        )
    }

}
