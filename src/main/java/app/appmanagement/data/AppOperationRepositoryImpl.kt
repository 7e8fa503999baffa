/*
 * Connects the management server's update config to the domain. GetPreActivationOperations builds
 * the flow of pre-activation operations. Runtime operations are mapped from the operator config
 * flow. Runtime results are sent back with the device's serial number attached. Load states pass
 * through, and only success data is converted. A failed send is logged, not thrown.
 */
package app.appmanagement.data

import app.bills.data.BillsConfigSource
import app.flow.successOrNull
import app.operation2.AppOperation
import app.operation2.RuntimeAppOperationResult
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import app.update.UpdateConfigRemote
import appmanagement2.ResultStatus
import appmanagement2.RuntimeUpdateResultRequestDto
import initialization.InitializationChecker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import logging.LogEvent
import logging.LogEventHandler

/**
 * The app operations that the management server's update config plans: those due before the
 * activation (for a country) and those at runtime; the result of a runtime operation goes back to
 * the server.
 */
internal class AppOperationRepositoryImpl(
    val activationRepository: InitializationChecker,
    val api: UpdateConfigRemote,
    private val serialNumberRepository: SerialNumberRepositoryImpl,
) : BillsConfigSource {

    /**
     * Created on first use with this class's tag; callers pass a lambda that produces the log
     * event.
     */
    val errorHandler: (() -> LogEvent) -> Unit by lazy { LogEventHandler("AppOperationRepositoryImpl") }

    /** The pre-activation operations for the country [packageName] names (the callers pass a country code). */
    override fun findConfig(packageName: String): Flow<LoadState<List<AppOperation>, PaymentError>> =
        flow { GetPreActivationOperations(this@AppOperationRepositoryImpl, packageName)(this) }

    /**
     * Failure and Loading carry no data, so they pass through unchanged; only success data is
     * converted.
     */
    override fun currentConfig(): Flow<LoadState<List<AppOperation>, PaymentError>> =
        api.getOperatorFlow().map { state ->
            when (state) {
                is LoadState.Success -> LoadState.Success(state.data.toDomainOperations())
                is LoadState.Failure -> state
                LoadState.Loading -> LoadState.Loading
            }
        }

    override suspend fun saveConfig(result: RuntimeAppOperationResult) {
        // If the serial number flow yields no success value, nothing is sent and nothing is
        // logged.
        val serialNumber = serialNumberRepository.serialNumberFlow.successOrNull() ?: return
        // Maps each domain status one-to-one onto the wire enum. The when is used as an
        // expression, so it must stay exhaustive.
        val status = when (result.status) {
            RuntimeAppOperationResult.OperationStatus.OK -> ResultStatus.OK
            RuntimeAppOperationResult.OperationStatus.WAITING_FOR_UPDATE -> ResultStatus.WAITING_FOR_UPDATE
            RuntimeAppOperationResult.OperationStatus.FAILED -> ResultStatus.FAILED
        }
        // Collecting runs the request. Only a Failure state is logged, with its type, and the call
        // returns normally either way.
        api.sendRuntimeResult(RuntimeUpdateResultRequestDto(serialNumber, result.taskId, result.versionId, status, result.message))
            .collect { if (it is LoadState.Failure) errorHandler { LogEvent.MessageEvent.ErrorMessageEvent("Runtime operation result not sent: ${it.type}") } }
    }
}
