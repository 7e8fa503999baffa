package permission.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.material.Text
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.textfield.FieldComponents
import c1.J_2
import connection.ConnectionAction
import connection.ConnectionUiState
import M.D0_2
import M.E0_2

@Composable
internal fun PermissionScreen(
        state: ConnectionUiState, fieldState: D0_2,
        onAction: (ConnectionAction) -> Unit
) {
    // Binds the state's local address and port, and wraps each port edit as a SetLocalPort action.
    PermissionContent(
            state.localIp, state.localPort, fieldState,
            { onAction(ConnectionAction.SetLocalPort(it)) }
    )
}

@Composable
internal fun PermissionContent(
        ip: String?, port: J_2,
        fieldState: D0_2, onAction: (J_2) -> Unit, modifier: Modifier = Modifier
) {
    Row(
            modifier,
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
            verticalAlignment = Alignment.CenterVertically
    ) {
        // When ip is null, no text is drawn and the port field has the row to itself.
        ip?.let {
            Text(it, Modifier.padding(top = LocalSpacing.current.small),
                style = LocalExtendedTypography.current.material.body)
        }

        // The weight gives the field whatever width the IP text leaves over.
        FieldComponents.ValueTextField(
                port, Modifier.weight(1f), PermissionSingletons.content,
                state = fieldState,
                keyboardOptions = E0_2.a(3, 7),
                onValueChange = onAction
        )
    }
}
