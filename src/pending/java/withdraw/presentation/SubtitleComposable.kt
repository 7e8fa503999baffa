package withdraw.presentation

import androidx.compose.runtime.Composable
import app.datepicker.ComposeComponents
import layout.stringResource

object SubtitleComposable {
    /**
     * Composable lambda that renders the now-active label as body text.
     */
    val composable: @Composable () -> Unit = {
        ComposeComponents.bodyText(text = stringResource(R.string.now_active))
    }
}
