/*
 * Disposal handle that puts the view model's shared state back to Loading when its composable
 * effect is disposed.
 */
package app.marking.quantity

import androidx.compose.runtime.DisposableEffectResult
import app.marking.quantity.WeightMeasurementState.Loading
import kotlinx.coroutines.flow.update

class MeasurementStateReset(private val viewModel: WeightMeasurementViewModel) : DisposableEffectResult {
    override fun dispose() = viewModel.mutableState.update { Loading }
}
