package deposit.presentation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The view model of the deposit screen
 */
class DepositScreenViewModel(
    vmScope: CoroutineScope,
    val delegate: DepositScreenVmDelegateImpl,
) : ViewModel(vmScope)
