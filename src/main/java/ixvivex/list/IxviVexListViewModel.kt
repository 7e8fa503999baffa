/*
 * Builds a bill list screen's state from three inputs: the source's items, an info message, and
 * whether the order picked by the last retry is still pending or in progress. Retry and cancel
 * clicks launch suspend actions that update the repository. The state's side effect closes the
 * screen once the list is empty and no message is shown. Each items emission clears the message.
 */
package ixvivex.list

import app.bill.BillOrder.BillOrderId
import app.compose.stateInWhileSubscribed
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import bills.data.repository.BillOrderRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ui.infomessage.InfoMessageUiState

    class IxviVexListViewModel(
        internal val repository: BillOrderRepository,
        source: BillOrderSource,
        internal val navigator: BackNavigationVmDelegateImpl,
        vmScope:  CoroutineScope,
    ) : ViewModel(vmScope) {

        /**
         * Holds the order chosen by the last retry. It stays null until then, so no row matches
         * and printing counts as not in progress.
         */
        internal val filterFlow = MutableStateFlow<BillOrderId?>(null)
        internal val refreshFlow = MutableStateFlow<InfoMessageUiState?>(null)

        /**
         * The state effect sets this once, so the screen is closed at most once.
         */
        internal val initialized = AtomicBoolean(false)

        private val items = source.items.onEach {
            refreshFlow.value = null
        }

        private val printingInProgress = combine(items, filterFlow, ::printingInProgressFilter)

        val state = combine (
            items,
            refreshFlow,
            printingInProgress,
            ::stateCombiner,
        ).onEach { stateEffect(this, it) }.stateInWhileSubscribed(viewModelScope, IxviVexListUiState())

        internal fun closeScreen() {
            navigator.navigateBack()
        }

        fun navigateBack() = closeScreen()

        fun onRetryClicked(orderId: BillOrderId) {
            viewModelScope.launch { retryClickedAction(this@IxviVexListViewModel, orderId.value) }
        }

        fun onCancelClicked(orderId: BillOrderId) {
            viewModelScope.launch { cancelClickedAction(this@IxviVexListViewModel, orderId.value) }
        }

        // The dismissed message is cleared, so an empty list can close the screen.
        fun onInfoMessageResult() {
            refreshFlow.value = null
        }
    }
