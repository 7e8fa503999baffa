package closure.usecase

import app.nativeprotocol.client.NativeProtocolClientImpl
import app.settings4.SettingsStore
import bills.data.repository.BillDocumentNumberProvider
import closure.data.repository.ClosureRepositoryImpl
import drawers.DrawerRepositoryImpl

/**
 * printUseCase is only used when printing is on.
 */
class WithdrawalsClosureDependencies(
    val closureWriter: ClosureRepositoryImpl,
    val idProvider: GetCurrentClosureIdUseCase,
    val protocolCommands: NativeProtocolClientImpl,
    val rowSaver: DrawerRepositoryImpl,
    val closureLoader: ClosureDataLoader,
    val finisher: BillDocumentNumberProvider,
    val printUseCase: PrintClosureDependencies,
    val stateMachine: SettingsStore,
    val deviceConnector: DoAutomaticWithdrawalsUseCase,
) {
    /**
     * Created on first access, which happens only when closure data is missing.
     */
    val logger by lazy { UseCaseLoggerProvider() }
}
