package app.datepicker

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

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
    // The field takes a tap for its focus before a clickable modifier would see it, so the tap is
    // read from its own presses.
    val interactionSource = remember { MutableInteractionSource() }
    val currentOnClick by rememberUpdatedState(onClick)
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { if (it is PressInteraction.Release) currentOnClick() }
    }
    OutlinedTextField(
        value = value,
        onValueChange = {},
        readOnly = true,
        interactionSource = interactionSource,
    )
}
