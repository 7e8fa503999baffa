/*
 * Composable content that shows a top bar titled with the customer system route string, whose up
 * navigation calls the given back action.
 */
package app.billitem.ui

import androidx.compose.runtime.Composable
import app.R
import app.settings.compose.TopBarWithNavigation
import app.settings.ui.CustomerSettingsBack
import layout.StringResources

internal class ErrorScreenLambda(
    private val retryAction: CustomerSettingsBack,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopBarWithNavigation(
            title = StringResources.get(R.string.route_customer_system),
            onNavigateUp = retryAction,
        )
    }
}
