/*
 * Shows a text-only Material button with the given label in the theme's body3 style.
 */
package app.ui.components2

import app.ui.node.ContentHost
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedTypography

@Composable
fun LabelButton(
  label: String,
  onClick: (() -> Unit)
) {
  // The button is placed inside ContentHost with the argument false.
  ContentHost(false) {
    TextButton(onClick = onClick) {
      Text(
        text = label,
        style = LocalExtendedTypography.current.body3,
      )
    }
  }
}
