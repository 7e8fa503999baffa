package sale.overview.usecase

import app.settings4.SettingsStore
import config.Setting
import kotlinx.coroutines.flow.first
import weighing.CasBusy
import weighing.CasDisconnected
import weighing.CasEmpty
import weighing.CasError
import weighing.CasNoResponse
import weighing.CasNotReady
import weighing.CasOverweight
import weighing.CasUnstable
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
            // Each CAS outcome maps one to one onto a state of this use case.
            Setting.WeighingScaleMode.WeighingScaleOption.CAS -> when (val weightResult =
                readCasWeighingScaleUseCase()) {
                CasBusy -> Busy
                CasEmpty -> Empty
                CasNoResponse -> NoResponseState
                CasOverweight -> Overweight
                CasUnstable -> Unstable
                CasNotReady -> NotReadyState
                CasError -> ScaleError
                CasDisconnected -> Disconnected
                is ReadCasWeighingScaleUseCase.WeightResult.Success -> WeightResult.Success(weight = weightResult.weight)
            }

            // Telpo reports fewer states, so no response becomes Disconnected and an error becomes
            // Unstable.
            Setting.WeighingScaleMode.WeighingScaleOption.TELPO -> when (val weightResult =
                readTelpoWeighingScaleUseCase()) {
                TelpoBusy -> Busy
                TelpoEmpty -> Empty
                NoResponse -> Disconnected
                TelpoError -> Unstable
                is ReadTelpoWeighingScaleUseCase.WeightResult.Success -> WeightResult.Success(weight = weightResult.weight)
            }

            // With no scale configured, no reader is called and the result is Disconnected.
            null -> Disconnected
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
