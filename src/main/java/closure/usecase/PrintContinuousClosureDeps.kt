package closure.usecase

import app.closure.printing.ReceiptPrinter

/**
 * Bundles the collaborators printContinuousClosure needs, so it takes one parameter.
 */
class PrintContinuousClosureDeps(
    val balanceSource: GetCurrentClosureIdUseCase,
    val closureStore: SalesSummaryCalculator,
    val formatter: ReceiptPrinter,
    val commandExecutor: NativeCommandExecutor,
)
