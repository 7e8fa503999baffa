/*
 * Holds one shared composable lambda that draws a toolbar title from the provision button string.
 */
package app.management.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.cashier3.ToolbarTitle
import sk.aldatra.kit.feature.appmanagement.R

internal object LambdaHolder {
    val appManagementLambda: @Composable () -> Unit = {
        ToolbarTitle(
            title = stringResource(R.string.pkgd_provision_button_text)
        )
    }
}
