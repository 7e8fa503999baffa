/*
 * Supplies a composable label that shows the paragon number string through maskedText.
 */
package app.paragon

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.maskedText

internal val placeholderLambda: @Composable () -> Unit =
    @Composable { maskedText(text = stringResource(R.string.paragon_number_label)) }
