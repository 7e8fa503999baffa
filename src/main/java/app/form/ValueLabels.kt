/*
 * Holds the value field's label as a composable lambda that draws its string resource through
 * maskedText.
 */
package app.form

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.maskedText

object ValueLabels {

    val valueLabel: @Composable () -> Unit = {
        maskedText(
            stringResource(R.string.value),
        )
    }

}
