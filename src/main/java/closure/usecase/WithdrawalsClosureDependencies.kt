/*
 * Holds every collaborator the withdrawals-and-closure continuation reads and exposes that run as
 * a cold flow. Nothing executes until the flow is collected. Each collection starts a new
 * continuation from Loading, which runs the withdrawals and closes the closure again.
 */
package closure.usecase

import app.nativeprotocol.client.NativeProtocolClientImpl
import app.settings4.SettingsStore
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import bills.data.repository.BillDocumentNumberProvider
import closure.data.repository.ClosureRepositoryImpl
import drawers.DrawerRepositoryImpl

class WithdrawalsClosureDependencies(
    val closureWriter: ClosureRepositoryImpl,
    val idProvider: GetCurrentClosureIdUseCase,
    val protocolCommands: NativeProtocolClientImpl,
    val rowSaver: DrawerRepositoryImpl,
    val closureLoader: SalesSummaryCalculator,
    val finisher: BillDocumentNumberProvider,
    val printUseCase: PrintClosureDependencies,
    val stateMachine: SettingsStore,
    val deviceConnector: DoAutomaticWithdrawalsUseCase,
) {
    /**
     * The logger is created on first use and then reused for every run built from this holder.
     */
    val logger by lazy { UseCaseLoggerProvider() }

    /**
     * Runs the automatic withdrawals and the local daily closure, printing it when [withPrinting] is set.
     */
    fun doWithdrawalsAndLocalNorroRel(withPrinting: Boolean): Flow<LoadState<*, *>> =
        flow { DoWithdrawalsAndLocalNorroRelContinuation(this@WithdrawalsClosureDependencies, withPrinting)(this) }
}
