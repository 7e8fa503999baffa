/*
 * Function reference whose invoke picks an action by type: 0 opens device info on an
 * IntroViewModel, and any other value clears a PendingScreenViewModel's status.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl
import pending.PendingScreenViewModel

class ClickLambda(
  arity: Int,
  receiver: Any,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
  private val type: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
  override fun invoke() {
    when (type) {
      0 -> {
        val viewModel = receiver as IntroViewModel
        // Launched, not awaited, so the click returns before openDeviceInfo finishes.
        viewModel.viewModelScope.launch { viewModel.openDeviceInfo() }
      }
      else -> {
        (receiver as PendingScreenViewModel).statusFlow.value = null
      }
    }
  }
}
