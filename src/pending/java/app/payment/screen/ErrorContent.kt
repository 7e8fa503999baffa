package app.payment.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.compose.TopBarWithNavigation
import app.settings.ui.DocumentSettingsBack

@Composable
fun ErrorContent(content: DocumentSettingsBack) {
    // Only a titled top bar is shown; back presses go to content.
    TopBarWithNavigation(
        title = stringResource(2131756563),
        back = content
    )
}
