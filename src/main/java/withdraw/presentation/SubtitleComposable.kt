/*
 * Holds a reusable composable lambda that shows the now_active string as body text.
 */
package withdraw.presentation

import androidx.compose.runtime.Composable
import app.datepicker.BodyText
import androidx.compose.ui.res.stringResource

object SubtitleComposable {
    val composable: @Composable () -> Unit = {
        BodyText(text = stringResource(R.string.now_active))
    }
}
