/*
 * Type 0 renders IntroScreen from a view model and screen state; any other type renders
 * BottomLabelsSection.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.kiosk.intro.SalesRefLambda
import labels.BottomLabelsSection
import screen.ScreenState

// Shows one of two composables with the captured arguments, chosen by [type].
class ComposableLambda2(private val type: Int, private val first: Any?, private val second: Any?) {
  @Composable
  operator fun invoke() {
    // The two captured values change meaning with type, so a caller must pass them in the order
    // each branch casts.
    when (type) {
      0 -> {
        IntroScreen(
          viewModel = first as IntroViewModel,
          refreshState = second as ScreenState
        )
      }
      else -> {
        BottomLabelsSection(
          content = first as SalesRefLambda,
          modifier = second as Modifier
        )
      }
    }
  }
}
