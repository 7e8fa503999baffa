/*
 * Turns each LoadState result into an OperationState and forwards it to the upstream collector. A
 * success is resolved by reading the printing mode from the use case's status provider. Under
 * automatic printing it waits for the configured timeout, sends the FdCopy command through the
 * response resolver and inspects the first state of the wrapped result. Failures map to OutOfPaper
 * or to a Failure that carries the blocking error, and Loading stays Loading. Emit suspends until
 * resolveSuccess returns, so the printing delay holds back delivery of the success.
 */
package app.evvovio

import app.status.LoadState
import app.status.PaymentError
import config.Setting
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

class FinancialOperationNativeProtocolUseCase2<T>(

    private val upstream: FlowCollector<FinancialOperationNativeProtocolUseCase.OperationState>,
    private val useCase: FinancialOperationNativeProtocolUseCase,
    private val downstream: FlowCollector<*>

) : FlowCollector<LoadState<T, PaymentError>> {
    /**
     * Every incoming value produces exactly one emission to upstream, in arrival order, because
     * each branch yields a single state.
     */
    override suspend fun emit(value: LoadState<T, PaymentError>) {
        upstream.emit(
            when (value) {
                is LoadState.Success<T> -> resolveSuccess()
                is LoadState.Failure<PaymentError> -> when (val error = value.type) {
                    is PaymentError.PaymentBlockingError.OutOfPaper -> FinancialOperationNativeProtocolUseCase.OperationState.Problem.OutOfPaper
                    else -> FinancialOperationNativeProtocolUseCase.OperationState.Failure(
                        error as PaymentError.PaymentBlockingError
                    )
                }
                LoadState.Loading -> FinancialOperationNativeProtocolUseCase.OperationState.Loading //LoadState.Loading is Expected
            }
        )
    }

    private suspend fun resolveSuccess(): FinancialOperationNativeProtocolUseCase.OperationState {

        // If the printing mode flow completes without a value, the missing copy setting is logged
        // and NO_PRINT is used, so the result is Problem.General with requestDocumentCopy false.
        val printingMode = (useCase.protocolStatusProvider.printingMode().firstOrNull() ?: run {
            useCase.nativeProtocolUseCaseLogger.invoke(
                FinancialOperationNativeProtocolUseCase.Support.DocumentCopyMissingError
            )
            Setting.DocumentCopy.DocumentCopyOption.NO_PRINT
        })

        if (printingMode == Setting.DocumentCopy.DocumentCopyOption.AUTOMATIC_PRINTING
        ) {
            // The timeout is converted from seconds to milliseconds, so a value of 3 suspends for
            // 3000 ms before the copy command is sent.
            delay(
                TimeUnit.SECONDS.toMillis(
                    useCase.protocolStatusProvider.printingTimeoutSeconds()
                )
            )
            val flow = FinancialOperationNativeProtocolUseCase.Support.FilteredFlow(
                useCase.responseResolver.sendCommands(
                    NativeProtocolCommand.FdCopy.command
                )
            )
            // A failure as the first state replaces the success with Failure. Any other first
            // state falls through to Problem.General with requestDocumentCopy false, because the
            // mode here is AUTOMATIC_PRINTING.
            when (val state = flow.first()) {
                is LoadState.Failure<*> -> return FinancialOperationNativeProtocolUseCase.OperationState.Failure(
                    state.type as PaymentError.PaymentBlockingError
                )
                else -> {}
            }
        }
        // A success always ends as Problem.General. requestDocumentCopy is true only for
        // PRINT_ON_REQUEST.
        return FinancialOperationNativeProtocolUseCase.OperationState.Problem.General(
            requestDocumentCopy = printingMode == Setting.DocumentCopy.DocumentCopyOption.PRINT_ON_REQUEST
        )
    }
}
