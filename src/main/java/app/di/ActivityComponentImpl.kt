package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * The activity component of one activity, as Hilt's runtime asks for it: the view model keys and a
 * builder of view-model components. Activities hand it out as their generated component, so both
 * `by viewModels()` (through the activity's default factory) and hiltViewModel() (through
 * HiltViewModelFactory) create the graph's view models.
 */
class ActivityComponentImpl(private val graph: AppComponent) :
    GeneratedComponent,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    kiosk.cash.CashSessionListener {

    /** The kiosk's cash flow ends: the activity's navigation goes on with the graph's manager. */
    override fun onCashFlowFinished(activity: sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity) {
        activity.navigationManager = graph.navigationManagerProvider.get()
    }

    override fun getViewModelKeys(): Map<Class<*>, Boolean> =
        graph.viewModelFactories.keys.associateWith { true } + assistedFactories(graph).keys.associateWith { true }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = Builder(graph)

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder())

    /**
     * Collects the saved state of the view model being created; the lifecycle is not needed.
     */
    private class Builder(private val graph: AppComponent) : ViewModelComponentBuilder {
        private var savedStateHandle: SavedStateHandle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply {
            savedStateHandle = handle
        }

        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        override fun build(): ViewModelComponent =
            ViewModelComponentImpl(graph, checkNotNull(savedStateHandle) { "SavedStateHandle not set" })
    }

    private class ViewModelComponentImpl(
        private val graph: AppComponent,
        private val savedStateHandle: SavedStateHandle,
    ) : GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            graph.viewModelFactories.mapValues { (_, create) -> Provider { create(savedStateHandle) } }

        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = assistedFactories(graph)
    }
}

/** The view models that hiltViewModel creates through their assisted factory (its creation callback). */
private fun assistedFactories(graph: AppComponent): Map<Class<*>, Any> = mapOf(
    // The payment kiosk's failure screen (payment.failure.FailureScreen), with the error that it shows.
    payment.failure.FailureViewModel::class.java to object : payment.failure.FailureViewModel.Factory {
        override fun create(type: app.error.PaymentError) = payment.failure.FailureViewModel(
            graph.navigationManagerProvider.get(), app.billprint.FdCopyQuery(graph.nativeProtocolClient), type,
        )
    },
    // The payment kiosk's checkout (checkout3.CheckoutScreen): the bill, its payment options and the cash or card payment.
    checkout3.CheckoutViewModel::class.java to object : checkout3.CheckoutViewModel.CheckoutViewModelFactory {
        override fun create(billId: String, includeVat: Boolean, isRestricted: Boolean): checkout3.CheckoutViewModel {
            val maxQuantity = app.bills.validation.MaxQuantityValidator(graph.settingsStore)
            val restrictions = app.bills.usecase.DistributionDocumentRestrictionsUseCase(graph.billRepositoryImpl, graph.settingsStore)
            return checkout3.CheckoutViewModel(
                graph.billManager, graph.addSelectedPaymentToBillUseCase, graph.checkoutUseCase,
                app.bills.rounding.BillPaymentsRounding(app.bills.rounding.PaymentMethodRounding(graph.rounder)),
                payment.checkout.CheckoutDependencies(graph.billRepositoryImpl, graph.billItemRepository, graph.settingsStore),
                payment.checkout.PaymentOptionsDependencies(
                    app.bills.usecase.GetPaymentsForBillUseCase(
                        graph.paymentTypesRepository, graph.billRepositoryImpl, graph.settingsStore, graph.ioCoroutineDispatcher,
                        fiscal.IsQrPaymentEnabledNativeProtocolUseCase(graph.nativeProtocolClient),
                    ),
                ),
                app.billprint.PrintUnfinishedChangeUseCase(graph.nativeProtocolClient, graph.nativeProtocolCommandsCreator),
                change.ChangeCalculator(),
                app.billing.update.UpdateBillItemQuantityUseCase(graph.billItemRepository, graph.billOrderRepository, maxQuantity, restrictions),
                graph.navigationManagerProvider.get(),
                fiscal.CheckFrStatUseCase(graph.nativeProtocolClient),
                app.billing.update.RemoveBillItemUseCase(
                    graph.billItemRepository, app.billing.update.UpdateOrderRemovalUseCase(graph.billItemRepository, graph.billOrderRepository),
                ),
                app.billing4.IsBillEmptyUseCase(graph.billItemRepository),
                billId, includeVat, isRestricted,
            )
        }
    },
    // A bill's detail in the documents hub: cancel it or an item, print a copy.
    app.bill.presentation.DocumentDetailViewModel::class.java to app.bill.presentation.DocumentDetailGraph.factory(graph),
    // The payment kiosk's price input of a catalogue article (PaymentRoute.PriceInput).
    priceinput.PriceInputViewModel::class.java to sk.aldatra.kit.mode.payment.PaymentGraph.priceInputFactory(graph),
    // The price/quantity prompt's article header in the sale.
    app.pricedialog.InputDialogViewModel::class.java to object : app.pricedialog.InputDialogViewModel.InputDialogViewModelFactory {
        override fun create(articleId: Long, saleItem: app.provider.articles.Barcode?) =
            app.pricedialog.InputDialogViewModel(graph.articleRepository, articleId, saleItem)
    },
    // A bill item's VAT: the article's primary or secondary group (the sale route SelectBillItemSecondaryVat).
    buttons2.SelectSecondaryVatViewModel::class.java to buttons2.SelectSecondaryVatViewModel.ViewModelFactory { articleId, billItemId ->
        buttons2.SelectSecondaryVatViewModel(
            graph.articleRepository, graph.billItemRepository, app.navigation2.SaleNavigatorForwarder(graph.navigationManagerProvider.get()),
            graph.melnoNiaRepository, app.bills.vat.BillItemVatUpdater(graph.billItemRepository), articleId, billItemId,
        )
    },
)
