/*
 * Captures a modifier and a click handler, then draws an IconButton with them when invoked in
 * composition.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ActionContentLambda(
  private val `$modifier`: Modifier,
  private val `$onClick`: Function0<Unit>,
) {
  @Composable
  operator fun invoke() {
    IconButton(
      onClick = `$onClick`,
      modifier = `$modifier`)
  }
}
