/*
 * Lowers countdownSeconds from 10 to 0, one step per second, and then navigates to the intro
 * screen.
 */
package checkout

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

// Start countdown timer to navigate to Intro screen
internal class StartCountdownContinuation(val viewModel: OrderCheckoutScreenViewModel) {
    suspend operator fun invoke() {
        viewModel.countdownSeconds.value = 10
        while (viewModel.countdownSeconds.value > 0) {
            delay(1.seconds)
            viewModel.countdownSeconds.value -= 1
        }
        // Navigation runs as its own viewModelScope job rather than inside this countdown.
        viewModel.viewModelScope.launch {
            NavigateToIntroScreen(viewModel).invoke()
        }
    }
}
