/*
 * Turns the config entries for one package into a loading-state flow of pre-activation operations
 * that passed validation. It emits Loading first and forwards each upstream Failure. For each
 * upstream Success it runs buildStatuses and keeps only the Valid entries, while upstream Loading
 * states produce nothing.
 */
package appmanagement.usecase

import app.bills.data.BillsConfigSource
import app.install.validation.InstallStatus
import app.operation2.PreActivationAppOperation
import app.status.LoadState
import app.status.PaymentError
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogEventHandler

public class PreActivationOperationsUseCase @Inject constructor(
    private val repository: BillsConfigSource,
    private val appManager: OperationStatusMapper,
) {

    private val logger by lazy { LogEventHandler("GetPreActivationAppOperationsUseCase") }

    public operator fun invoke(
        packageName: String
    ): Flow<LoadState<List<PreActivationAppOperation>, PaymentError>> = flow {
        // Loading is emitted once here, and the Loading branch below ignores later upstream ones,
        // so collectors never see it repeated.
        emit(LoadState.Loading)
        repository.findConfig(packageName).collect { state ->
            when (state) {
                is LoadState.Failure -> emit(LoadState.Failure(state.type))
                is LoadState.Success -> {
                    val operations = state.data
                    // An empty config skips buildStatuses and yields Success with an empty list
                    // rather than a failure.
                    if (operations.isEmpty()) {
                        logger(NoPreActivationOperationsMessage)
                        emit(LoadState.Success(emptyList()))
                    } else {
                        val operationStatuses = appManager.buildStatuses(operations)
                        // Invalid operations are dropped: for example, three statuses with one
                        // Valid emit a one-element list.
                        val preActivations = operationStatuses.filter { status ->
                            status.status == InstallStatus.Valid
                        }.map {
                            it.operation as PreActivationAppOperation
                        }
                        logger(PreActivationOperationsSizeMessage(preActivations))
                        emit(LoadState.Success(preActivations))
                    }
                }
                LoadState.Loading -> Unit
            }
        }
    }
}
