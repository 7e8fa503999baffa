/*
 * Renders the local port entry row. PermissionScreen takes the connection UI state and passes the
 * local IP and port field value to the stateless PermissionContent, which turns each edit into
 * ConnectionAction.SetLocalPort. The row shows the IP as text when it is known, with a numeric
 * port field beside it whose keyboard actions come from the caller.
 */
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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.textfield.valueTextField
import connection.ConnectionAction
import connection.ConnectionUiState

@Composable
internal fun PermissionScreen(
        state: ConnectionUiState, fieldState: KeyboardActions,
        onAction: (ConnectionAction) -> Unit
) {
    // Every port edit reaches onAction as SetLocalPort carrying the whole TextFieldValue, so
    // cursor and selection travel with the text.
    PermissionContent(
            state.localIp, state.localPort, fieldState,
            { onAction(ConnectionAction.SetLocalPort(it)) }
    )
}

@Composable
internal fun PermissionContent(
        ip: String?, port: TextFieldValue,
        fieldState: KeyboardActions, onAction: (TextFieldValue) -> Unit, modifier: Modifier = Modifier
) {
    Row(
            modifier,
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
            verticalAlignment = Alignment.CenterVertically
    ) {
        // When ip is null no text is drawn and the field takes the whole row.
        ip?.let {
            Text(it, Modifier.padding(top = LocalSpacing.current.small),
                style = LocalExtendedTypography.current.material.body1)
        }

        // Weight 1f gives the field all the width left after the IP text. The number keyboard's
        // Done key runs whatever fieldState defines.
        valueTextField(
                port, Modifier.weight(1f), PermissionSingletons.content,
                keyboardActions = fieldState,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                onValueChange = onAction
        )
    }
}
