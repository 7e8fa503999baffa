/*
 * Holds a reusable composable lambda that shows the withdrawal_sum string as plain text.
 */
package withdraw.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.plainText

object TitleComposable {
    val composable: @Composable () -> Unit = {
        plainText(text = stringResource(R.string.withdrawal_sum))
    }
}
