package app.ui.components

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

/** The insets that a top bar keeps clear (the status bar), as Material's top app bar takes them. */
@Composable
fun topBarWindowInsets(): WindowInsets = AppBarDefaults.topAppBarWindowInsets

/** A top bar's title on one line, in the given colour. */
@Composable
fun TopBarTitle(text: String, color: Color) {
    Text(text = text, color = color, style = MaterialTheme.typography.h6, maxLines = 1, overflow = TextOverflow.Ellipsis)
}
