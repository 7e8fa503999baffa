package app.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.error.ErrorMessage

/**
 * The message row under a text field, in the error colour.
 */
@Composable
fun ErrorMessageText(errorMessage: ErrorMessage, modifier: Modifier = Modifier) {
    Text(
        text = errorMessage.render(),
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colors.error,
        style = MaterialTheme.typography.caption,
    )
}

/**
 * A dialog or screen title.
 */
@Composable
fun TitleText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.h6,
    )
}
