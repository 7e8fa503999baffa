package app.datepicker

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.runtime.Composable
import app.ui.components2.ClickableTextField

/**
 * The round person picture of the example dialogs.
 */
@Composable
internal fun Avatar() {
    Icon(imageVector = Icons.Filled.AccountCircle, contentDescription = null)
}

/**
 * A read-only field that reports clicks instead of taking typed text.
 */
@Composable
internal fun InputField(value: String, onClick: () -> Unit) {
    ClickableTextField(onClick = onClick, value = value)
}
