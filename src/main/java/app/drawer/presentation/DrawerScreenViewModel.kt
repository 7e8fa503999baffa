/*
 * Loads drawer balances per payment method once, when created, and exposes them as screen state.
 * The init coroutine raises the loading flag, calls the balance use case and stores its map.
 * Combine rebuilds the DrawerScreenUiState whenever the flag or the map changes, turning each
 * entry into an item with an icon, a label resource and a formatted amount.
 */
package app.drawer.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.events.EventSink
import app.imageloader.ImageSource
import app.ui.R
import closure.usecase.GetDrawerBalanceUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import payment2.PaymentType

class DrawerScreenViewModel(
    internal val navigationManager: EventSink,
    private val scope: GetDrawerBalanceUseCase,
) : ViewModel() {

    private val loadingFlow = MutableStateFlow(false)
    /**
     * Holds the latest balance per payment method from the use case; it starts empty, so the first
     * state has no items.
     */
    private val stateFlow = MutableStateFlow(emptyMap<PaymentType.PaymentMethod, Number>())

    val state: StateFlow<DrawerScreenUiState> = combine(
        loadingFlow,
        stateFlow
    ) { loading, balance ->
        val drawerItems = mutableListOf<DrawerScreenUiState.Item>()

        // Items follow the map's iteration order: a map of CASH to 12 and CARD to 3 yields a cash
        // row and then a card row, each amount converted to Double before formatting.
        balance.forEach { (paymentMethod, amount) ->
            val item = when (paymentMethod) {
                PaymentType.PaymentMethod.CASH -> {
                    DrawerScreenUiState.Item(
                        image = ImageSource.Factory.fromResId(R.drawable.cash),
                        name = R.string.cash,
                        balance = MonetaryFormatter.formatMonetary(amount.toDouble()),
                    )
                }

                PaymentType.PaymentMethod.CARD -> {
                    DrawerScreenUiState.Item(
                        image = ImageSource.Factory.fromResId(R.drawable.card),
                        name = R.string.card,
                        balance = MonetaryFormatter.formatMonetary(amount.toDouble()),
                    )
                }

                // Offline card uses the same card icon but has its own label.
                PaymentType.PaymentMethod.CARD_OFFLINE -> {
                    DrawerScreenUiState.Item(
                        image = ImageSource.Factory.fromResId(R.drawable.card),
                        name = R.string.card_offline,
                        balance = MonetaryFormatter.formatMonetary(amount.toDouble()),
                    )
                }

                PaymentType.PaymentMethod.QR_PAYMENT -> {
                    DrawerScreenUiState.Item(
                        image = ImageSource.Factory.fromResId(R.drawable.qr_payment),
                        name = R.string.qr_payment,
                        balance = MonetaryFormatter.formatMonetary(amount.toDouble())
                    )
                }

                PaymentType.PaymentMethod.CHEQUE -> {
                    DrawerScreenUiState.Item(
                        image = ImageSource.Factory.fromResId(R.drawable.cheque),
                        name = R.string.cheque,
                        balance = MonetaryFormatter.formatMonetary(amount.toDouble()),
                    )
                }

                else -> null
            }

            // Payment methods with no mapping yield null and are left out of the list.
            if (item != null) drawerItems.add(item)
        }

        DrawerScreenUiState(
            isLoading = loading,
            items = drawerItems
        )
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = DrawerScreenUiState()
    )

    init {
        // Loading is set true before the use case is invoked and back to false after its result is
        // stored, so observers see the loading state around the fetch.
        viewModelScope.launch {
            loadingFlow.value = true
            stateFlow.value = scope()
            loadingFlow.value = false
        }
    }

    fun onNavigateUp(): Job = viewModelScope.launch {
        navigateUp()
    }

}
