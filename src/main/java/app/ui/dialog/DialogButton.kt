package app.ui.dialog

import androidx.annotation.StringRes
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors

/** One button of a dialog: its text (or the text of [textRes]) in [color]. */
@Composable
fun DialogButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @StringRes textRes: Int = 0,
    text: String = stringResource(textRes),
    color: Color = LocalExtendedColors.current.material.primary,
) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text, color = color)
    }
}
