package app.ui.components2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

/**
 * A text field, labelled when a label is given, that shows a value chosen elsewhere: a tap on it
 * calls onClick (which opens the choice), and its text is not edited here.
 */
@Composable
fun ClickableTextField(
    onClick: () -> Unit,
    value: String,
    label: String? = null,
    modifier: Modifier = Modifier,
    readOnly: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val currentOnClick by rememberUpdatedState(onClick)
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { if (it is PressInteraction.Release) currentOnClick() }
    }
    OutlinedTextField(
        value = value,
        onValueChange = {},
        modifier = modifier,
        readOnly = readOnly,
        label = label?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        interactionSource = interactionSource,
    )
}
