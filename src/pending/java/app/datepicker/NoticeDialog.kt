package app.datepicker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components2.actionPanel

@Composable
fun showNotice(
    text: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    label: String?
) {
    // The same modifier goes to both the panel and the inner box. The close button is aligned to
    // the end edge.
    MessagePanel(text = text, modifier = modifier, label = label, secondActions = {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            actionPanel(
                label = stringResource(id = R.string.common_got_it),
                onClick = onClose
            )
        }
    })
}
