package initialization

import app.device2.ServerResult.Cancelled
import app.device2.ServerResult.Closed
import app.device2.ServerResult.Loading
import app.device2.ServerResult.Ready
import app.device2.ServerResult.ResponseFailure
import app.device2.ServerResult.ResponseFailure.Empty
import kotlinx.coroutines.flow.first

/**
 * Checks whether the device is initialized.
 *
 * Delegates to [ObserveInitializationStateUseCase] for actual state resolution.
 * Returns null when the first matching state gives no definite answer.
 */
class InitializationChecker(private val useCase: ObserveInitializationStateUseCase) {
  suspend fun isInitialized(): Boolean? {
    // Loading is passed over too: a device not activated yet gives it first, while the server is asked.
    // Suspends until a state other than Cancelled arrives; throws NoSuchElementException if the
    // flow completes first.
    val result = useCase.invoke().first { it != Cancelled && it != Loading }

    return when (result) {
      Ready -> true
      is Empty -> false
      is Loading -> null
      is ResponseFailure -> null
      Cancelled -> null
      Closed -> true
    }
  }
}
