/*
 * Builds the overview screen state by combining use-case menu items, payment-type sync state and a
 * click-raised info message, and routes menu clicks to navigation. On init it watches the
 * repository's payment types and writes a loading flag, an error message or the allowed types into
 * syncState. Deposit and withdraw clicks are checked against those stored types first. A failed
 * check shows a message instead of navigating, and a snackbar result clears that message again.
 */
package overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.common.presentation.toUiError
import ui.common.ActionVariant
import flowutils.DebounceTimeoutSelector
import app.compose.stateInWhileSubscribed
import ui.infomessage.InfoMessageUiState
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.events.EventSink
import domain.overviewmenu.GetOverviewMenuItemsUseCase
import domain.overviewmenu.GetOverviewMenuItemsUseCase.MenuState
import overview2.OverviewScreenSyncState
import overview2.OverviewScreenUiState
import payment2.PaymentType.PaymentMethod
import app.evvovio.PaymentRepositoryHolder
import paymenttypes.PaymentTypesRepositoryImpl
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import app.status.LoadState

@HiltViewModel
class OverviewScreenViewModel @Inject constructor(
    repositoryHolder: PaymentRepositoryHolder,
    getMenuItems: GetOverviewMenuItemsUseCase,
    internal val navigationManager: EventSink,
) : ViewModel() {

    /**
     * Holds the message from a failed click check. While it is set it overrides the syncState
     * message in uiState, and an InfoMessageResult resets it to null.
     */
    private val infoMessageState: MutableStateFlow<InfoMessageUiState?> =
        MutableStateFlow(null)

    // The messages of the click checks: deposit without cash, withdrawal without any payment type.
    private val cashNotAllowedMessage = OverviewConfig.primaryItem
    private val noPaymentTypesMessage = OverviewConfig.secondaryItem

    /**
     * Replaced whole on every load state, so a Loading or Failure state also resets allowedTypes
     * to the OverviewScreenSyncState default.
     */
    private val syncState = MutableStateFlow(
        OverviewScreenSyncState()
    )

    /**
     * Menu items are used only from a Success state and are otherwise empty, and loading shows
     * when either source is loading. For example, menu Loading with sync not loading gives
     * isLoading true and an empty list. The result is debounced through DebounceTimeoutSelector
     * with 500L and the menuItems selector, then held as state starting from an empty
     * OverviewScreenUiState.
     */
    @OptIn(FlowPreview::class)
    val uiState = combine(
        getMenuItems(),
        syncState,
        infoMessageState,
    ) { menuItems, sync, message ->
        OverviewScreenUiState(
            menuItems = (menuItems as? MenuState.Success)?.menuItems.orEmpty(),
            infoMessageUiState = message ?: sync.infoMessageUiState,
            isLoading = sync.isLoading || menuItems is MenuState.Loading,
        )
    }
        .debounce(DebounceTimeoutSelector(500L) { it.menuItems })
        .stateInWhileSubscribed(
            scope = viewModelScope,
            initialValue = OverviewScreenUiState(),
        )

    init {
        // Each Success is reduced to its list of types, while Failure and Loading are carried over
        // unchanged. The collection runs in viewModelScope, so it ends when the view model is
        // cleared.
        AllowedTypesFlow(repositoryHolder.repository.paymentTypesFlow, PaymentMethod.basicTypes)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(state.data.map { it.type })
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .onEach { state ->
                syncState.value = when (state) {
                    // A Failure becomes a default-progress info message titled with the error's UI
                    // title.
                    LoadState.Loading -> OverviewScreenSyncState(isLoading = true)
                    is LoadState.Failure -> OverviewScreenSyncState(
                        infoMessageUiState =
                            InfoMessageUiState(
                                type = ActionVariant.ProgressVariant.DefaultProgressVariant,
                                message = state.type.toUiError().title
                            )
                    )

                    is LoadState.Success -> OverviewScreenSyncState(
                        allowedTypes = state.data
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    fun onAction(action: OverviewScreenAction) {
        when (action) {
            is OverviewScreenAction.MenuItemClick -> {
                val routeItem = action.item
                // The allowed types are read as a snapshot at click time, so a click during
                // loading or after a failure sees the default list.
                val allowedTypes = syncState.value.allowedTypes
                when (routeItem.route) {
                    EvvoVioRoute.Deposit -> {
                        // Deposit requires CASH among the allowed types. Otherwise the message is
                        // shown and the early return skips navigation.
                        if (allowedTypes.contains(PaymentMethod.CASH).not()) {
                            infoMessageState.value = cashNotAllowedMessage
                            return
                        }
                    }

                    EvvoVioRoute.Withdraw -> {
                        // Withdraw requires at least one allowed type. An empty list shows the
                        // other message and returns.
                        if (allowedTypes.isEmpty()) {
                            infoMessageState.value = noPaymentTypesMessage
                            return
                        }
                    }

                    else -> {}
                }

                // Passed checks and all other routes navigate inside viewModelScope.launch, so
                // onAction returns at once and the emit is cancelled along with the view model.
                viewModelScope.launch {
                    navigationManager.emitBlock(
                        route = routeItem.route,
                        builder = null,
                    )
                }
            }

            // Up leaves the menu.
            OverviewScreenAction.NavigateUp -> {
                viewModelScope.launch {
                    onActionSuspend(this@OverviewScreenViewModel)
                }
            }

            is OverviewScreenAction.InfoMessageResult -> {
                // Clearing the click message lets any syncState message, such as a load error,
                // show again through the combine.
                infoMessageState.value = null
            }
        }
    }
}
