package initialization

import app.device2.ServerResult
import kotlinx.coroutines.flow.first

/**
 * Checks whether the device is initialized.
 *
 * Delegates to [ObserveInitializationStateUseCase] for actual state resolution.
 * Returns null when the first matching state gives no definite answer.
 */
class InitializationChecker(private val useCase: ObserveInitializationStateUseCase) {
  suspend fun isInitialized(): Boolean? {
    // Suspends until a state other than Cancelled arrives; throws NoSuchElementException if the
    // flow completes first.
    val result = useCase.invoke().first { it != ServerResult.Cancelled }

    return when (result) {
      ServerResult.Ready -> true
      ServerResult.ResponseFailure.Empty -> false
      ServerResult.Loading -> null
      is ServerResult.ResponseFailure -> null
      ServerResult.Cancelled -> null
      ServerResult.Closed -> true
    }
  }
}
