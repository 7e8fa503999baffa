package parked.listanddetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.NavigatorForwarder
import app.parked.detail.ParkedDetailVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import obleria.ObleRiaVmDelegateImpl

class ObleRiaAndDetailViewModel(
  private val navigation: NavigatorForwarder,
  private val listState: ObleRiaVmDelegateImpl,
  private val state: ParkedDetailVmDelegateImpl,
  vmScope: CoroutineScope
) : ViewModel(vmScope) {

  /**
   * Launched on viewModelScope, so a pending back navigation is cancelled if the ViewModel is
   * cleared first.
   */
  fun navigateBack() {
    viewModelScope.launch {
      navigation.delegate.navigateBack()
    }
  }
}
