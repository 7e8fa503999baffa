/*
 * Holds the latitude and longitude field labels as composable lambdas, each drawing a string
 * resource through maskedText.
 */
package app.form

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.maskedText

object CoordinateLabels {

    val latitudeLabel: @Composable () -> Unit = {
        maskedText(
            stringResource(R.string.latitude),
        )
    }

    val longitudeLabel: @Composable () -> Unit = {
        maskedText(
            stringResource(R.string.longitude),
        )
    }

}
