package app.ui.components2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.node.ContentHost

@Composable
fun actionPanel(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.end_of_list_action_panel),
) {
    ContentHost(false) {
        // The caller's modifier goes to the button itself, not to the surrounding ContentHost.
        outlinedTextButton(
            text = text,
            onClick = onClick,
            modifier = modifier
        )
    }
}
