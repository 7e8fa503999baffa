/*
 * Loads the pre-activation app operations that apply to this terminal and country, and reports the
 * outcome to a collector the caller supplies. It emits Loading first, then reads the activation
 * status from the repository's activation data. A missing status ends with a Failure. Otherwise it
 * maps the operator flow's result into domain operations and filters them by country, device and
 * activation. Upstream errors are passed to logIt, and a missing result still ends as a Success
 * with an empty list.
 */
package app.appmanagement.data

import app.device3.DeviceTypeDetector
import app.device3.TerminalModel
import app.operation2.PreActivationAppOperation
import app.status.LoadState
import app.status.PaymentError
import app.flow.successResultOrNull
import logging.LogEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * countryCode is compared exactly against each resource's parsed country list, so it must use the
 * same format as the remote data.
 */
internal class GetPreActivationOperations(
    private val repository: AppOperationRepositoryImpl,
    private val countryCode: String
) {
    /**
     * Logs this error through the repository's errorHandler as an error message event; it is
     * called only for errors surfacing from the operator flow.
     */
    private fun PaymentError.logIt() {
        repository.errorHandler { LogEvent.MessageEvent.ErrorMessageEvent("Error while checking for pre-activation operations: $this") }
    }

    /**
     * Called with operator syntax; it emits Loading and then exactly one terminal state, either
     * the early Failure or the final Success.
     */
    suspend operator fun invoke(
        collector: FlowCollector<LoadState<List<PreActivationAppOperation>, PaymentError>>
    ) {
        collector.emit(LoadState.Loading)
        val isInitialized = repository.activationRepository.isInitialized()
        // Without a known activation status the activated-device rule below cannot be applied, so
        // the call fails before contacting the operator flow.
        if (isInitialized == null) {
            repository.errorHandler {
                LogEvent.MessageEvent.ErrorMessageEvent("Checking for pre-activation operations: Activation status not found.")
            }
            collector.emit(
                LoadState.Failure(
                    PaymentError.GeneralError(Throwable("No activation status found!"))
                )
            )
            return
        }

        repository.errorHandler {
            val device = DeviceTypeDetector.DEVICE_TYPE.displayName
            LogEvent.MessageEvent.WarningMessageEvent("Checking for pre-activation operations: countryCode=$countryCode, activated=$isInitialized, device=$device")
        }

        // Each upstream state is translated: a Failure keeps its error type, Loading passes
        // through, and a Success is filtered into domain operations.
        val operations = repository.api.getOperatorFlow()
            .map<_, LoadState<List<PreActivationAppOperation>, PaymentError>> { state ->
                when (state) {
                    is LoadState.Success -> {
                        val dto = state.data
                        val device = DeviceTypeDetector.DEVICE_TYPE
                        // Generic Android terminals are matched as GENERAL_ANDROID, specific models by their class name:
                        // supported payment terminals match by model class name; every other
                        // Android device matches only the generic GENERAL_ANDROID entry.
                        val deviceName = if (device is TerminalModel.OtherModel) "GENERAL_ANDROID" else device.javaClass.simpleName
                        val updates = dto.updates.preActivationList
                        LoadState.Success(
                            if (updates.isNullOrEmpty()) {
                                emptyList()
                            } else {
                                updates.mapNotNull { operation ->
                                    // Only the first resource matching both country and device is used
                                    val file = operation.resources
                                        .firstOrNull { resource ->
                                            resource.countryCodes
                                                ?.parseSeparatedList()
                                                .orEmpty()
                                                .contains(countryCode) &&
                                                resource.deviceTypes
                                                    ?.parseSeparatedList()
                                                    .orEmpty()
                                                    .contains(deviceName)
                                        }
                                        ?.toDownloadFile()

                                    // Operations on a non-activated device are kept whenever a
                                    // file matched; on an activated device they are kept only if
                                    // includeActivatedDevices is true. For example,
                                    // isInitialized=true with includeActivatedDevices=false drops
                                    // the operation.
                                    if (file != null && ((isInitialized && operation.includeActivatedDevices) || !isInitialized)) {
                                        operation.operation.toDomainType()?.let { operationKind ->
                                            PreActivationAppOperation(
                                                productName = operation.productName,
                                                packageName = operation.packageName,
                                                versionName = operation.versionName,
                                                versionCode = operation.versionCode,
                                                operationType = operationKind,
                                                fileRemoteSource = file
                                            )
                                        } ?: run {
                                            lazyLogger(
                                                UnsupportedOperationLog(operation)
                                            )
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                }
                            }
                        )
                    }
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .successResultOrNull { error -> error?.logIt() }

        // A null result from successResultOrNull becomes an empty list, so a flow error reaches
        // the caller as an empty Success, not a Failure.
        collector.emit(LoadState.Success(operations.orEmpty()))
    }

}
