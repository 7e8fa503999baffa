/*
 * Composable that draws IntroFooter with the captured modifier and, on click, runs the refresh
 * reference to launch onContinueClick.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ScreenContentLambda(
  private val `$modifier`: Modifier,
  private val `$refresh`: RefreshFunctionReference,
) {
  @Composable
  operator fun invoke() {
    IntroFooter(
      modifier = `$modifier`,
      onClick = { `$refresh`() }
    )
  }
}
