/*
 * Shows a scale measurement screen: the outer composable obtains the view model, starts one
 * measurement on entry and renders whatever state the view model exposes. The content composable
 * maps each state to UI, handing a successful weight to onMeasured and turning every error variant
 * into a message panel with retry and manual-input actions. Retry calls measureWeight again on the
 * same view model, which sets the state back to Loading first. When the effect is disposed, the
 * state is reset to Loading so a later visit does not start from the old result.
 */
package app.marking.quantity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel
import app.marking.quantity.WeightMeasurementState.Loading
import app.marking.quantity.WeightMeasurementState.MeasurementError
import app.marking.quantity.WeightMeasurementState.MeasurementError.DeviceNotFound
import app.marking.quantity.WeightMeasurementState.MeasurementError.General
import app.marking.quantity.WeightMeasurementState.MeasurementError.NegativeWeight
import app.marking.quantity.WeightMeasurementState.MeasurementError.NotReady
import app.marking.quantity.WeightMeasurementState.MeasurementError.NotStable
import app.marking.quantity.WeightMeasurementState.MeasurementError.Overloaded
import app.marking.quantity.WeightMeasurementState.MeasurementError.ZeroWeight
import app.marking.quantity.WeightMeasurementState.Success
import app.ui.components3.Toolbar

@Composable
fun WeightMeasurementComponent(onMeasured: (Double) -> Unit, onManualInputRequested: () -> Unit) {
    val viewModel: WeightMeasurementViewModel = hiltViewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so one measurement starts when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.measureWeight() }
    // Keyed on the lifecycle owner: when it changes or the composable leaves composition, dispose
    // resets the state to Loading, so a returning screen does not start from an old Success.
    DisposableEffect(LocalLifecycleOwner.current) { MeasurementStateReset(viewModel) }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // onRetry calls measureWeight again, which sets Loading first, so the error panel is
        // replaced by the toolbar while the scale is read.
        WeightMeasurementContent(uiState, onMeasured, onManualInputRequested) { viewModel.measureWeight() }
    }
}

@Composable
fun WeightMeasurementContent(uiState: WeightMeasurementState, onMeasured: (Double) -> Unit, onManualInputRequested: () -> Unit, onRetry: () -> Unit) {
    // Success calls onMeasured from an effect keyed on the state, so it fires once per result
    // rather than on each recomposition.
    when (uiState) {
        Loading -> Toolbar()
        is Success -> LaunchedEffect(uiState) { onMeasured(uiState.weight) }
        is MeasurementError -> {
            ErrorMessage(
                errorMessage = stringResource(
                    when (uiState) {
                        NegativeWeight -> R.string.error_negative_weight
                        Overloaded -> R.string.error_scale_overloaded
                        NotReady -> R.string.error_scale_not_ready
                        NotStable -> R.string.error_scale_not_stable
                        ZeroWeight -> R.string.error_zero_weight
                        DeviceNotFound -> R.string.error_scale_not_found
                        General -> R.string.something_went_wrong
                    }
                ),
                onInputManually = onManualInputRequested,
                onRetry = onRetry
            )
        }
    }
}

/**
 * Retry is the confirm action and manual input is the dismiss action.
 */
@Composable
fun ErrorMessage(errorMessage: String, onInputManually: () -> Unit, onRetry: () -> Unit) = MessagePanel(
    errorMessage,
    supportingContent = {
        ConfirmDialogContent(
            confirmText = stringResource(R.string.retry),
            cancelText = stringResource(R.string.input_manually),
            onConfirm = onRetry,
            onCancel = onInputManually
        )
    }
)
