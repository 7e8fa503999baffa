package app.error

import androidx.compose.runtime.Composable
import ui.error.ErrorMessage

/** An error's text as a dialog shows it: its title, then its description on the next line. */
@Composable
fun errorText(error: ErrorMessage): String = error.render()
