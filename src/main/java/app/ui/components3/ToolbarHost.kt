/*
 * Shows the toolbar inside a Dialog whose layout depends on the Title variant: Default gets a
 * rounded card with a label, Extended a card with a title and a message.
 */
package app.ui.components3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog

/**
 * One shared Default instance, pointing at app_name, is the fallback for every call without a
 * title.
 */
private val defaultTitle = Title.Default()

/**
 * Dismissing the dialog by back press or by tapping outside calls onNavigationClick, because it is
 * passed as onDismissRequest.
 */
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    title: Title = defaultTitle,
    onNavigationClick: () -> Unit = {},
    onAction: (() -> Unit)? = null
) = Dialog(onDismissRequest = onNavigationClick) {
    when (title) {
        is Title.Default -> {
            Card(modifier = modifier, shape = RoundedCornerShape(25)) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Label(text = stringResource(title.title))
                    // The action button appears only when onAction is non-null.
                    onAction?.let { IconButton(it) }
                }
            }
        }
        is Title.Extended -> {
            Card(modifier = modifier) {
                TitleWithMessage(
                    title = stringResource(title.title),
                    message = stringResource(title.message)
                )
            }
        }
    }
}

@Composable
fun IconButton(onClick: () -> Unit) = Button(onClick = onClick) {

}
