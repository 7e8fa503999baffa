/*
 * Function reference bound to an IntroViewModel; invoking it launches onContinueClick in that
 * model's viewModelScope and returns without waiting.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

class RefreshFunctionReference(
  arity: Int,
  receiver: Any,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
  override fun invoke() {
    // Any other receiver type makes this cast throw.
    val viewModel = receiver as IntroViewModel
    viewModel.viewModelScope.launch { viewModel.onContinueClick() }
  }
}
