package closure.usecase

import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import receipt.printing.ReceiptCommandBuilder

/**
 * Emits Loading, then exactly one final state.
 */
internal fun CashiersClosureDependencies.printCashiersClosure(): Flow<LoadState<*, *>> = flow {
    emit(LoadState.Loading)

    val closureId = clock.invoke()
    val closureData = delayer.invoke(closureId.value)
    val commandBuilder = ReceiptCommandBuilder(cashierInfo)
    val data = closureSource.fetchReport(closureData)

    // Only the first reply is taken (the client emits Loading before it; taking that ended the
    // flow before the commands went out); anything other than Failure is reported as Success.
    val success = printer.requestToken(
        commands = commandBuilder
            .toPrintCommands(data)
            .toTypedArray()
    ).first { it !is LoadState.Loading }
    when (success) {
        is LoadState.Failure -> emit(success)
        else -> emit(LoadState.Success(FxRepFResponse))
    }
}
