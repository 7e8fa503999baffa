package app.ui.popup

import androidx.compose.runtime.Composable
import app.datepicker.CaptionText
import app.datepicker.ContentPanel

/** A dialog of a title above its content (the choices it offers). */
@Composable
fun ActionDialog(title: String, content: @Composable () -> Unit) {
    ContentPanel(headline = { CaptionText(title) }, content = content, supportingContent = {})
}

/** Shows the content in a dialog of its own, in place of the screen's content. */
@Composable
fun setContent(content: @Composable () -> Unit) {
    ContentPanel(content = content, supportingContent = {})
}
