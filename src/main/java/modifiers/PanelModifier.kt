package modifiers

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/** An on-screen keyboard panel below a form: the form's whole width. */
fun panelModifier(): Modifier = Modifier.fillMaxWidth()
