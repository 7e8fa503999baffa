package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Bundles the collaborators printContinuousClosure needs, so it takes one parameter.
 */
class PrintContinuousClosureDeps(
    val balanceSource: GetCurrentClosureIdUseCase,
    val closureStore: SalesSummaryCalculator,
    val formatter: ReceiptPrinter,
    val commandExecutor: NativeCommandExecutor,
) {
    /** Prints the continuous closure (the current closure so far); the overview's print action collects it. */
    operator fun invoke(): Flow<LoadState<FxRepFResponse, PaymentBlockingError>> = flow { printContinuousClosure(this@PrintContinuousClosureDeps) }
}
