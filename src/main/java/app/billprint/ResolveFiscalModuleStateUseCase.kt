/*
 * Turns the fiscal module state reported by the check use case into a state for display: Ok,
 * Blocked, an Error or Warning carrying a message resource id, or null. Each reported case maps to
 * exactly one result. The certificate-near-end warning keeps its day count and end date only when
 * both are present. A failed native protocol communication yields null rather than a state.
 */
package app.billprint

import fiscal.CheckFiscalModuleStateUseCase
import fiscal.CheckFiscalModuleStateUseCase.FiscalModuleState as State

class ResolveFiscalModuleStateUseCase(
    private val fiscalModuleRepository: CheckFiscalModuleStateUseCase
) {
    // Raw numbers are string resource ids of the shown messages.
    suspend operator fun invoke(): FiscalModuleState? {
        val state = this.fiscalModuleRepository()
        return when (state) {
            State.Blocked -> FiscalModuleState.Blocked
            is State.FiscalWarningState.CertificateNearEnd -> {
                val days = state.daysRemaining
                val end = state.endDate
                // Both a day count and a non-empty end date are needed; for example, 5 days with a
                // null end date falls back to the generic warning.
                if (days != null && !end.isNullOrEmpty()) {
                    FiscalModuleState.Warning.CertificateNearEnd(days, end)
                } else {
                    FiscalModuleState.Warning.Generic(2131755837)
                }
            }
            State.FiscalCertificateState.CertEnd -> FiscalModuleState.Error(2131755787)
            State.FiscalCertificateState.CertificateNotFound -> FiscalModuleState.Error(2131755788)
            State.FiscalCertificateState.CertificateNotValid -> FiscalModuleState.Error(2131755789)
            State.FiscalCertificateState.ChduError -> FiscalModuleState.Error(2131755790)
            State.FiscalCertificateState.ChduFull -> FiscalModuleState.Error(2131755791)
            State.FiscalWarningState.ChduAlmostFull -> FiscalModuleState.Warning.Generic(2131755839)
            State.FiscalCertificateState.IdentificationDataNotFound -> FiscalModuleState.Error(2131755833)
            State.FiscalCertificateState.InitializationFailed -> FiscalModuleState.Error(2131755834)
            State.FiscalWarningState.LocationNotSet -> FiscalModuleState.Warning.Generic(2131755836)
            // Null, not Error, signals that the state could not be read over the native protocol,
            // so callers must handle it apart from the other states.
            State.NativeProtocolCommunicationFailed -> null
            State.Ok -> FiscalModuleState.Ok
        }
    }

    sealed interface FiscalModuleState {
        sealed interface Warning : FiscalModuleState {
            val warningMessage: Int

            data class CertificateNearEnd(
                val daysRemaining: Int,
                val endDate: String
            ) : Warning {
                /**
                 * The near-end warning uses one fixed message resource for every day count; the
                 * days and the date travel as separate fields.
                 */
                override val warningMessage: Int
                    get() = 2131755838
            }

            data class Generic(override val warningMessage: Int) : Warning
        }

        data class Error(val errorMessage: Int) : FiscalModuleState

        data object Blocked : FiscalModuleState

        data object Ok : FiscalModuleState
    }
}
