package initialization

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
    val result = useCase.invoke().first { it != Cancelled }

    return when (result) {
      Ready -> true
      is Empty -> false
      is Loading -> null
      ResponseFailure -> null
      Cancelled -> null
      Closed -> true
    }
  }
}
