/*
 * Holds one composable lambda, passed to the port field in PermissionContent, that draws plain
 * text from a string resource.
 */
package permission.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.plainText

internal object PermissionSingletons {

    val content: @Composable () -> Unit =
        { plainText(stringResource(R.string.primary_secondary_socket_port)) }
}
