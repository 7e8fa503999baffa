/*
 * Type 0 launches launchPinEntryUseCase on an IntroViewModel, 1 calls a captured no-argument
 * function, and any other type sends DailyClosureDefaultEvent to a captured one-argument function.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import events.DailyClosureDefaultEvent
import kotlinx.coroutines.launch

// Runs one of several actions on the captured value, chosen by [type].
class ActionLambda(private val type: Int, private val captured: Any?) : Function0<Unit> {
  override fun invoke() {
    // The captured value must match the cast its type uses, or invocation throws.
    when (type) {
      0 -> {
        val viewModel = captured as IntroViewModel
        viewModel.viewModelScope.launch { viewModel.launchPinEntryUseCase() }
      }
      1 -> {
        (captured as Function0<Unit>).invoke()
      }
      else -> {
        (captured as Function1<DailyClosureDefaultEvent, Unit>).invoke(DailyClosureDefaultEvent)
      }
    }
  }
}
