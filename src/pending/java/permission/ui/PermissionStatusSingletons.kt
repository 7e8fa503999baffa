package permission.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import V.c_2
import V.d_2
import V.k_2

/**
 * Each icon lambda is created once and shared, so the IconButtons in showPermissionStatus get the
 * same content instance on every recomposition.
 */
internal object PermissionStatusSingletons {

    val pendingContent: @Composable () -> Unit =
        { Icon(c_2.a(), stringResource(R.string.permission_still_pending), tint = LocalExtendedColors.current.material.primary()) }

    val allowedContent: @Composable () -> Unit =
        { Icon(d_2.a(), stringResource(R.string.allow), tint = LocalExtendedColors.current.material.success()) }

    val deniedContent: @Composable () -> Unit =
        { Icon(k_2.a(), stringResource(R.string.deny_reset), tint = LocalExtendedColors.current.material.primary()) }
}
