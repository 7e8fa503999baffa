package app.datepicker

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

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
    OutlinedTextField(
        value = value,
        onValueChange = {},
        readOnly = true,
        modifier = Modifier.clickable(onClick = onClick),
    )
}
