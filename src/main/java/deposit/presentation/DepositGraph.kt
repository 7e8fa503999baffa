/*
 * Builds, from the app's component, the factories that make the deposit view model and the
 * combined transactions view model. Each factory call creates a fresh main-thread scope and hands
 * that one scope to the view model and to every delegate inside it. Both factories build their
 * deposit delegate through the same private extension, so a transactions view model gets its own
 * deposit delegate and does not share the deposit screen's.
 */
package deposit.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.AppComponent
import app.sale.action.TransactionsScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import sound.SoundPlayer

/**
 * The view models of the financial operations' deposit item (EvvoVioRoute.Deposit) and of the
 * combined deposit/withdraw screen (EvvoVioRoute.Transactions), each with its own scope, from the
 * app's graph.
 */
object DepositGraph {

    /**
     * The scan use case combines the device's barcode scanner with a native protocol scanner and a
     * snackbar notifier that plays sounds; the balance, copy-printing and reasons delegates get
     * the same scope as the delegate itself, so cancelling that scope stops them all.
     */
    private fun AppComponent.depositDelegate(scope: CoroutineScope) = DepositScreenVmDelegateImpl(
        settingsStore,
        app.pelnevel.deposit.CurrencyProvider(countryRepository),
        navigationManagerProvider.get(),
        cashpayment.RepositoryHolder(app.evvovio.PaymentRepositoryHolder(paymentTypesRepository)),
        financialOperationUseCase,
        domain.overviewmenu.ScanEanCodeUseCase(
            app.scanning.PreferredScanUseCase(
                ioCoroutineDispatcher, barcodeScanner, app.evsavan.NativeProtocolBarcodeScanner(nativeProtocolClient), settingsStore,
                app.tables.config.SnackbarNotifier(SoundPlayer(application)),
            ),
            app.payment.ArrayUtils(),
        ),
        getCurrentClosureIdUseCase,
        garverex.delegate.BalanceVmDelegateImpl(getDrawerBalanceUseCase, scope),
        garverex.delegate.PrintDocumentCopyVmDelegateImpl(app.billprint.FdCopyQuery(nativeProtocolClient), scope),
        garverex.delegate.ReasonsVmDelegateImpl(app.evvovio.ReasonsRepositoryHolder(textTypesRepository), scope),
        scope,
    )

    fun viewModelFactories(component: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = mapOf(
        DepositScreenViewModel::class.java to {
            // SupervisorJob keeps one failed child coroutine from cancelling the others in this
            // scope, and Main.immediate runs work at once when already on the main thread.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            DepositScreenViewModel(scope, component.depositDelegate(scope))
        },
        TransactionsScreenViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            TransactionsScreenViewModel(
                scope,
                component.run {
                    // Its balance, reasons and copy-printing delegates are new instances, separate
                    // from those in the deposit delegate built below, though all of them run in
                    // this one scope.
                    withdraw.presentation.WithdrawViewModel(
                        financialOperationUseCase,
                        app.evvovio.PaymentTypesUseCase(paymentTypesRepository.paymentTypesFlow, payment2.PaymentType.PaymentMethod.withdrawalTypes),
                        garverex.delegate.BalanceVmDelegateImpl(getDrawerBalanceUseCase, scope),
                        garverex.delegate.ReasonsVmDelegateImpl(app.evvovio.ReasonsRepositoryHolder(textTypesRepository), scope),
                        garverex.delegate.PrintDocumentCopyVmDelegateImpl(app.billprint.FdCopyQuery(nativeProtocolClient), scope),
                        getCurrentClosureIdUseCase,
                        app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()),
                        scope,
                    )
                },
                component.depositDelegate(scope),
                component.settingsStore,
            )
        },
    )
}
