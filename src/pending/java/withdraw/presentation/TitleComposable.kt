package withdraw.presentation

import androidx.compose.runtime.Composable
import layout.stringResource
import app.textfield.FieldComponents

object TitleComposable {
    /**
     * Composable lambda that renders the withdrawal sum label as plain text.
     */
    val composable: @Composable () -> Unit = {
        FieldComponents.plainText(text = stringResource(R.string.withdrawal_sum))
    }
}
