/*
 * Runs the scale use case in the view model scope and publishes the mapped outcome as a UI state
 * flow. Each measureWeight call first sets Loading, then stores either a Success or an error
 * derived from the use case result. The mutable flow is internal so the reset handle can write
 * Loading back directly.
 */
package app.marking.quantity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.marking.quantity.WeightMeasurementState.Loading
import app.marking.quantity.WeightMeasurementState.MeasurementError.DeviceNotFound
import app.marking.quantity.WeightMeasurementState.MeasurementError.General
import app.marking.quantity.WeightMeasurementState.MeasurementError.NegativeWeight
import app.marking.quantity.WeightMeasurementState.MeasurementError.NotReady
import app.marking.quantity.WeightMeasurementState.MeasurementError.NotStable
import app.marking.quantity.WeightMeasurementState.MeasurementError.Overloaded
import app.marking.quantity.WeightMeasurementState.MeasurementError.ZeroWeight
import app.marking.quantity.WeightMeasurementState.Success
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import sale.overview.usecase.DeviceNotFoundState
import sale.overview.usecase.MeasureWeightUseCase
import sale.overview.usecase.NotReadyState
import sale.overview.usecase.NotStableState
import sale.overview.usecase.OverloadedState

class WeightMeasurementViewModel(private val weightSource: MeasureWeightUseCase) : ViewModel() {
    internal val mutableState: MutableStateFlow<WeightMeasurementState> = MutableStateFlow(Loading)
    val uiState: StateFlow<WeightMeasurementState> = mutableState

    fun measureWeight() {
        viewModelScope.launch {
            // Set before the suspending read, so a retry started from an error state shows Loading
            // while it waits for the result.
            mutableState.update { Loading }
            mutableState.updateAndGet {
                // Any result type not matched by these branches maps to General.
                when (val result = weightSource()) {
                    DeviceNotFoundState -> DeviceNotFound
                    NotReadyState -> NotReady
                    NotStableState -> NotStable
                    OverloadedState -> Overloaded
                    is MeasureWeightUseCase.WeightResult.Success -> result.weight?.let {
                        // A Success with a null weight falls through to General; for example, 0.0
                        // gives ZeroWeight, -1.5 gives NegativeWeight and 2.4 gives Success(2.4).
                        when {
                            it == 0.0 -> ZeroWeight
                            it < 0.0 -> NegativeWeight
                            else -> Success(it)
                        }
                    } ?: General

                    else -> General
                }
            }
        }
    }
}
