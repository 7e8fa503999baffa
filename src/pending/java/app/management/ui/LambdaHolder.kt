package app.management.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import designsystem.TitleBar
import sk.aldatra.kit.feature.appmanagement.R

internal object LambdaHolder {
    /**
     * Kept in an object so the same lambda instance is reused across compositions.
     */
    val appManagementLambda: @Composable () -> Unit = {
        TitleBar(
            text = stringResource(R.string.pkgd_provision_button_text)
        )
    }
}
