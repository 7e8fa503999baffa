/*
 * Requests the fiscal module's daldeNor state through the native protocol client and turns the
 * reported status into a FiscalModuleState. A successful response also writes its offline document
 * count into the shared OfflineFiscalDocumentsStore before the status is mapped. A failed request
 * logs an error and ends as NativeProtocolCommunicationFailed rather than throwing. Every outcome
 * is logged before it is returned.
 */
package fiscal

import app.fiscal.model.FtDaldenorState.DaldenorStatus
import app.flow.successResultOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.nativeprotocol.client.OfflineFiscalDocumentsStore
import logging.LogEventHandler
import logging.LogEvent.MessageEvent.WarningMessageEvent

class CheckFiscalModuleStateUseCase(
    private val client: NativeProtocolClientImpl,
    private val context: OfflineFiscalDocumentsStore,
) {
    /**
     * Queries the daldeNor state and maps it to a FiscalModuleState, so callers never handle the raw
     * status.
     */
    suspend operator fun invoke(): FiscalModuleState {
        // A null result stands for a failed request; the logger is given a message factory rather
        // than a built event.
        val result = client.requestDaldenorState().successResultOrNull {
            logger(FailedGetDaldenorStatusMessage)
        }
        // The stored offline document count is updated only on success, so a failed request leaves
        // the previous count in place.
        result?.let {
            context.setOfflineFiscalDocumentsCount(it.offlineDocumentsCount)
        }
        // Matching on the nullable status makes this when exhaustive over every DaldenorStatus
        // plus null, so adding a status constant stops compilation until it is mapped here.
        return when (result?.status) {
            // UNKNOWN and NOT_ACTIVE are reported the same as OK.
            DaldenorStatus.UNKNOWN, DaldenorStatus.NOT_ACTIVE, DaldenorStatus.OK -> FiscalModuleState.Ok
            DaldenorStatus.CERTIFICATE_NOT_FOUND -> FiscalModuleState.FiscalCertificateState.CertificateNotFound
            DaldenorStatus.IDENTIFICATION_DATA_NOT_FOUND -> FiscalModuleState.FiscalCertificateState.IdentificationDataNotFound
            DaldenorStatus.INITIALIZATION_FAILED -> FiscalModuleState.FiscalCertificateState.InitializationFailed
            DaldenorStatus.CERTIFICATE_NOT_VALID -> FiscalModuleState.FiscalCertificateState.CertificateNotValid
            DaldenorStatus.BLOCKING -> FiscalModuleState.Blocked
            // Here result is smart-cast to non-null because its status matched, and both
            // certificate fields pass through as they are, nullable.
            DaldenorStatus.OK_BUT_CERT_NEAR_END -> FiscalModuleState.FiscalWarningState.CertificateNearEnd(result.certificateDaysRemaining, result.certificateEndDate)
            DaldenorStatus.CERT_END -> FiscalModuleState.FiscalCertificateState.CertEnd
            DaldenorStatus.OK_BUT_CHDU_ALMOST_FULL -> FiscalModuleState.FiscalWarningState.ChduAlmostFull
            DaldenorStatus.CHDU_FULL -> FiscalModuleState.FiscalCertificateState.ChduFull
            DaldenorStatus.CHDU_ERROR -> FiscalModuleState.FiscalCertificateState.ChduError
            DaldenorStatus.LOCATION_NOT_SET -> FiscalModuleState.FiscalWarningState.LocationNotSet
            null -> FiscalModuleState.NativeProtocolCommunicationFailed
        }.also {
            // Logged at warning level for every state, Ok included; the mapped state is returned
            // unchanged.
            logger { WarningMessageEvent("Fiscal module state: $it") }
        }
    }

    /**
     * The two nested sealed interfaces let callers branch on a whole group of states without
     * listing each object.
     */
    sealed interface FiscalModuleState {
        data object Ok : FiscalModuleState
        data object NativeProtocolCommunicationFailed : FiscalModuleState
        data object Blocked : FiscalModuleState
        sealed interface FiscalCertificateState : FiscalModuleState {
            data object CertificateNotFound : FiscalCertificateState
            data object IdentificationDataNotFound : FiscalCertificateState
            data object InitializationFailed : FiscalCertificateState
            data object CertificateNotValid : FiscalCertificateState
            data object CertEnd : FiscalCertificateState
            data object ChduFull : FiscalCertificateState
            data object ChduError : FiscalCertificateState
        }

        sealed interface FiscalWarningState : FiscalModuleState {
            /**
             * The only state carrying data, so the only one compared by value rather than as a
             * singleton.
             */
            data class CertificateNearEnd(val daysRemaining: Int?, val endDate: String?) : FiscalWarningState
            data object ChduAlmostFull : FiscalWarningState
            data object LocationNotSet : FiscalWarningState
        }
    }

    /**
     * Created on first use.
     */
    private val logger by lazy { LogEventHandler("CheckFiscalModuleStateUseCase") }
}
