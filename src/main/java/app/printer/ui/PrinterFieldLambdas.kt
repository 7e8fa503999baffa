package app.printer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.plainText
import res.ids.R

/**
 * Cached label lambdas for the printer IP and port fields.
 */
object PrinterFieldLambdas {
    /**
     * Label of the printer IP field.
     */
    val titleLambda: @Composable () -> Unit = {
        plainText(
            stringResource(R.string.lbl_name),
        )
    }

    /**
     * Label of the printer port field.
     */
    val hintLambda: @Composable () -> Unit = {
        plainText(
            stringResource(R.string.hint_name),
        )
    }
}
