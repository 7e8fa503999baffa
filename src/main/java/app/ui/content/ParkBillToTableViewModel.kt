/*
 * Reads the bill id and source screen from the saved route and builds one screen state from the
 * delegate's flows and the stored grid layout type. Processing outranks any failure, and a failure
 * outranks data. toggleTableLayoutType writes the next layout type to preferences.
 */
package app.ui.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bills.GridLayoutSettings
import app.compose.stateInWhileSubscribed
import app.model2.ItemType
import app.model2.ItemType.Companion.toCode
import androidx.navigation.toRoute
import app.navigation2.SaleNavigatorForwarder
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import tables.TableLayoutState

class ParkBillToTableViewModel(vmScope: CoroutineScope, savedStateHandle: SavedStateHandle, navigator: SaleNavigatorForwarder, private val preferences: GridLayoutSettings, val router: BackNavigationVmDelegateImpl, val delegate: ParkBillToTableVmDelegateImpl) : ViewModel(vmScope) {

    val parkBillId: String

    val sourceScreen: ParkBillSourceScreen

    val parkBillToTableScreenUiState: StateFlow<TableLayoutState>

    init {
        // typeMap lets toRoute decode the route's custom-typed arguments.
        val entry = savedStateHandle.toRoute<SaleRoute.ParkBillToTable>(SaleRoute.ParkBillToTable.typeMap)
        parkBillId = entry.billId.value
        sourceScreen = entry.sourceScreen

        parkBillToTableScreenUiState = combine(
            delegate.processingState,
            delegate.parkBillToTableFailureType,
            delegate.uiState,
            preferences.gridLayoutType
        ) {
            // Example: isProcessing false with failure PARK_BILL gives Failure(PARK_BILL),
            // ignoring tables and layout; isProcessing true gives Loading whatever the failure.
            isProcessing, failure, tablesByGroup, layoutType ->
            if (isProcessing) {
                TableLayoutState.Loading
            }
            else {
                when (failure) {
                    null -> {
                        TableLayoutState.Data(tableGroups = tablesByGroup, selectedTableLayoutType = layoutType)
                    }

                    else -> {
                        TableLayoutState.Failure(failure)
                    }
                }
            }
        }
            .stateInWhileSubscribed(viewModelScope, TableLayoutState.Data())
    }

    fun toggleTableLayoutType() {
        viewModelScope.launch {
            // first() reads the current layout type once instead of following later changes.
            val currentLayoutType = preferences.gridLayoutType.first()
            val currentTypeCode = currentLayoutType.toCode()
            // Advance to the next layout type, wrapping around to the first one
            val nextLayoutType = when (currentTypeCode + 1) {
                1 -> ItemType.TYPE_1
                2 -> ItemType.TYPE_2
                3 -> ItemType.TYPE_3
                else -> ItemType.TYPE_1
            }
            preferences.store.putOrRemoveInt("table_grid_layout_type", nextLayoutType.toCode())
        }
    }
}
