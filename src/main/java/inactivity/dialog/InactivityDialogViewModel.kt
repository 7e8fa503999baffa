/*
 * Runs the 30-second countdown behind the inactivity dialog and holds its two navigation actions.
 * An init coroutine publishes the remaining seconds through remainingSeconds and then calls
 * navigateToIntro. Both navigation methods send their event through the injected EventSink on
 * viewModelScope.
 */
package inactivity.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventSink
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import sk.aldatra.kit.mode.payment.PaymentRoute

@HiltViewModel
class InactivityDialogViewModel @Inject constructor(
	private val navigationManager: EventSink
) : ViewModel(){
	/**
	 * 30 seconds becomes 30 through toLong and toInt, so the countdown starts at 30.
	 */
	private val countdownDuration: Duration = 30.toDuration(DurationUnit.SECONDS)

	/**
	 * State of the remaining time in seconds for inactivity.
	 */
	private val _remainingSeconds = MutableStateFlow(0)
	/**
	 * Exposed only as a read-only StateFlow; just this class changes the value.
	 */
	val remainingSeconds: StateFlow<Int> = _remainingSeconds

	init {
		// Counts down once per second, then goes to the intro screen.
		viewModelScope.launch {
			_remainingSeconds.value = countdownDuration.toLong(DurationUnit.SECONDS).toInt()
			// Each pass waits 1000 ms and then decrements: 30 passes take about 30 seconds and end
			// at 0. The loop stops early only if viewModelScope is cancelled when the ViewModel is
			// cleared, and then navigateToIntro is not reached.
			while(_remainingSeconds.value > 0){
				delay(1000L)
				_remainingSeconds.value--
			}
			navigateToIntro()
		}
	}

	/**
	 * Returns back to the intro screen.
	 */
	fun navigateToIntro(){
		viewModelScope.launch {
			// Intro is both the target and the popUpTo route, with inclusive false.
			navigationManager.emitBlock(PaymentRoute.Intro){
				popUpToRoute = PaymentRoute.Intro
				inclusive = false
			}
		}
	}

	fun navigateBack(){
		viewModelScope.launch {
			navigationManager.emitEnd()
		}
	}
}
