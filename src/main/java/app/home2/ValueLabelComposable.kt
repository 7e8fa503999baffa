/*
 * Wraps a string so invoking it renders it as plain text.
 */
package app.home2

import androidx.compose.runtime.Composable
import app.textfield.plainText

class ValueLabelComposable(val text: String) {
  @Composable
  operator fun invoke() = plainText(text)
}
