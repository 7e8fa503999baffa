package sale.overview.usecase

import app.settings4.SettingsStore
import config.Setting
import kotlinx.coroutines.flow.first
import weighing.NoResponse
import weighing.ReadCasWeighingScaleUseCase
import weighing.ReadTelpoWeighingScaleUseCase
import weighing.TelpoBusy
import weighing.TelpoEmpty
import weighing.TelpoError

class MeasureWeightUseCase(
    private val readCasWeighingScaleUseCase: ReadCasWeighingScaleUseCase,
    private val readTelpoWeighingScaleUseCase: ReadTelpoWeighingScaleUseCase,
    private val remoteSettingsRepository: SettingsStore,
) {
    /**
     * The configured scale decides which reader runs, and its result is mapped onto this use
     * case's own states.
     */
    suspend operator fun invoke(): MeasureWeightUseCase.WeightResult {
        return when (remoteSettingsRepository.observeOffline().first()) {
            // Each CAS outcome maps onto a state of this use case; a bad frame counts as a scale
            // error and a short read as no response.
            Setting.WeighingScaleMode.WeighingScaleOption.CAS -> when (val weightResult =
                readCasWeighingScaleUseCase()) {
                ReadCasWeighingScaleUseCase.WeightResult.NoDevice -> DeviceNotFoundState
                ReadCasWeighingScaleUseCase.WeightResult.NotReady -> NotReadyState
                ReadCasWeighingScaleUseCase.WeightResult.InvalidLength -> NoResponseState
                ReadCasWeighingScaleUseCase.WeightResult.InvalidFrame,
                ReadCasWeighingScaleUseCase.WeightResult.ScaleFault -> ScaleError
                ReadCasWeighingScaleUseCase.WeightResult.UnstableWeight -> NotStableState
                is ReadCasWeighingScaleUseCase.WeightResult.Success -> WeightResult.Success(weight = weightResult.weight)
            }

            // Telpo reports fewer states: no response means the scale was not found, a busy or empty
            // scale is not ready and an error is an unstable weight.
            Setting.WeighingScaleMode.WeighingScaleOption.TELPO -> when (val weightResult =
                readTelpoWeighingScaleUseCase()) {
                TelpoBusy, TelpoEmpty -> NotReadyState
                NoResponse -> DeviceNotFoundState
                TelpoError -> NotStableState
                is ReadTelpoWeighingScaleUseCase.WeightResult.Success -> WeightResult.Success(weight = weightResult.weight)
            }

            // With no scale configured, no reader is called and no scale is found.
            null -> DeviceNotFoundState
        }
    }

    sealed interface WeightResult {
        /**
         * Weight is nullable, so Success does not guarantee a value.
         */
        data class Success(
            val weight: Double? = null,
        ) : WeightResult
    }
}

/** No scale is connected or configured, or it does not answer. */
data object DeviceNotFoundState : MeasureWeightUseCase.WeightResult

/** The scale has not settled on a weight. */
data object NotStableState : MeasureWeightUseCase.WeightResult

/** The load is above the scale's range. */
data object OverloadedState : MeasureWeightUseCase.WeightResult

/** The scale reported a fault, or its reply was not a valid frame. */
data object ScaleError : MeasureWeightUseCase.WeightResult

/** The scale sent a reply of the wrong length before the read timed out. */
data object NoResponseState : MeasureWeightUseCase.WeightResult
