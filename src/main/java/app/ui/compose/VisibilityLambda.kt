package app.ui.compose

import app.lorrerel.handler.LorreRelSubscriptionHandler
import androidx.compose.runtime.MutableState

// Either marks the captured state as visible or reads the current values map, chosen by [type].
class VisibilityLambda(private val type: Int, private val captured: Any?) : Function0<Any> {
  /**
   * Returns Unit after setting the flag, or else the handler's current values map; a value that is
   * not a map fails the cast.
   */
  override fun invoke(): Any {
    when (type) {
      0 -> {
        (captured as MutableState<Boolean>).value = true
        return Unit
      }
      else -> {
        return (captured as LorreRelSubscriptionHandler).source.getActivationState().value as Map<*, *>
      }
    }
  }
}
