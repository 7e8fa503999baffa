/*
 * Draws one secondary device's connection status as a titled card whose border colour and subtitle
 * follow the status, with action buttons beside them. A pending device gets allow and deny buttons
 * wired to onAllow and onDeny. An allowed or denied device gets a single reset button wired to
 * onReset. The icons come from PermissionStatusSingletons.
 */
package permission.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import app.connection.SecondaryDeviceConnection
import app.connection.SecondaryDeviceConnection.ConnectionStatus
import app.common.presentation.isTablet
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import notes.ui.TitleSubtitleView

@Composable
internal fun showPermissionStatus(
        state: SecondaryDeviceConnection, onAllow: () -> Unit,
        onDeny: () -> Unit, onReset: () -> Unit, modifier: Modifier = Modifier.Companion
) {
    // Both when blocks list all three statuses with no else branch, so every status gets a colour
    // and a message.
    val color = when (state.status) {
        ConnectionStatus.ALLOWED -> LocalExtendedColors.current.success
        ConnectionStatus.DENIED -> LocalExtendedColors.current.material.error
        ConnectionStatus.PENDING -> LocalExtendedColors.current.material.primary
    }

    val message = when (state.status) {
        ConnectionStatus.PENDING -> stringResource(R.string.pending)
        ConnectionStatus.ALLOWED -> stringResource(R.string.allowed)
        ConnectionStatus.DENIED -> stringResource(R.string.denied)
    }

    TitleSubtitleView(state.id, message, modifier, border = BorderStroke(
         LocalBorders.current.large, color,
    )) {
        // Buttons sit 8 dp apart on tablets and touch on other devices.
        Row(
                horizontalArrangement = Arrangement.spacedBy((if (isTablet()) 8 else 0).dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The allow button draws pendingContent, a check icon, and the deny button below draws
            // allowedContent, a close icon.
            if (state.status == ConnectionStatus.PENDING) IconButton(onClick = onAllow, content =
                    PermissionStatusSingletons.pendingContent)
            if (state.status == ConnectionStatus.PENDING) IconButton(onClick = onDeny, content =
                    PermissionStatusSingletons.allowedContent)
            // Reset shows only for ALLOWED or DENIED, so it never appears together with the
            // pending pair.
            if (state.status == ConnectionStatus.ALLOWED ||
                    state.status == ConnectionStatus.DENIED)
                IconButton(onClick = onReset, content = PermissionStatusSingletons.deniedContent)
        }
    }
}
