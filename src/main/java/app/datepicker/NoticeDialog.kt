/*
 * Shows a notice as a MessagePanel whose supporting content is one button aligned to the end of a
 * full-width box, and the button closes the notice through onClose. The same modifier goes to both
 * the panel and the button's box. When buttonText is null, the button shows the common "got it"
 * string resource.
 */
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
    label: String? = null,
    buttonText: String? = null,
) {
    // Built once and passed to either panel call, so both branches show the same button.
    val supportingContent: @Composable () -> Unit = {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            actionPanel(
                text = buttonText ?: stringResource(id = R.string.common_got_it),
                onClick = onClose
            )
        }
    }
    // Without a label the panel keeps its default title.
    if (label != null) {
        MessagePanel(text = text, modifier = modifier, title = label, supportingContent = supportingContent)
    } else {
        MessagePanel(text = text, modifier = modifier, supportingContent = supportingContent)
    }
}
