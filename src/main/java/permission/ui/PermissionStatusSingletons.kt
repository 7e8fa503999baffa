/*
 * Defines the icon lambdas for the status card's buttons. Each pairs a Material icon with a
 * localized content description and a theme tint.
 */
package permission.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh

internal object PermissionStatusSingletons {

    val pendingContent: @Composable () -> Unit =
        { Icon(Icons.Filled.Check, stringResource(R.string.permission_still_pending), tint = LocalExtendedColors.current.material.primary) }

    /**
     * Close icon tinted with the success colour, which showPermissionStatus places on the deny
     * button.
     */
    val allowedContent: @Composable () -> Unit =
        { Icon(Icons.Filled.Close, stringResource(R.string.allow), tint = LocalExtendedColors.current.success) }

    /**
     * Refresh icon for the reset button, shown once a device is allowed or denied.
     */
    val deniedContent: @Composable () -> Unit =
        { Icon(Icons.Filled.Refresh, stringResource(R.string.deny_reset), tint = LocalExtendedColors.current.material.primary) }
}
