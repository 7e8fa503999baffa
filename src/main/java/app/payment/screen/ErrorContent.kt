/*
 * Shows only a top bar with a fixed string-resource title, and navigating up calls the supplied
 * content callback.
 */
package app.payment.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.compose.TopBarWithNavigation

@Composable
fun ErrorContent(content: () -> Unit) {
    TopBarWithNavigation(
        title = stringResource(2131756563),
        onNavigateUp = content
    )
}
