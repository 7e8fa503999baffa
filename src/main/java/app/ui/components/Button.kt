package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components2.StyledTextButton

/** The app's filled button with a text label; a tap runs [action]. */
@Composable
fun Button(text: String, action: () -> Unit, modifier: Modifier = Modifier) =
    StyledTextButton(text = text, onClick = action, modifier = modifier)
