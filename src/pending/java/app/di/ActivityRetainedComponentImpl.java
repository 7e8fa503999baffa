/*
 * Wires together the use cases, calculators and managers for an activity-retained scope, building
 * each one by hand from repositories and providers that a SingletonComponentImpl exposes. The
 * static create methods take the component as an argument and build a new use case, with new
 * helper objects, on every call. The final instance methods build shared sub-graphs (order
 * finishing, order numbers, tax calculation, receipts, totals), and several create methods call
 * them again instead of holding a copy. Only three bindings sit in fields: the retained lifecycle,
 * the session store and the event bus. Each is reached through a SwitchingProvider that picks what
 * to build by an integer id. The constructor stores the singleton component and both modules
 * before it creates those providers, because the providers read them back from the component when
 * asked for a value.
 */
package app.di;

import M.t0_2;

import android.app.Application;

import app.amounts.AmountCalculator;
import app.amounts.AmountFormatter;
import app.analytics.AnalyticsUseCase;
import app.appmodule.AppModule;
import app.articleedit.ArticleEditPermissionUseCase;
import app.articleedit.ArticleEditUseCase;
import app.articles.ArticlesRepository;
import app.auth.AuthRepository;
import app.cashdrawer.CashDrawerManager;
import app.catalog.CatalogArticleUseCase;
import app.catalog.CatalogSearchUseCase;
import app.catalog.CatalogUseCase;
import app.closures.ClosureRepository;
import app.closures.ClosureStateRepository;
import closure.usecase.GetCurrentClosureIdUseCase;
import app.companies.CompanyRepository;
import app.connection.ConnectionStateUseCase;
import app.connectivity.ConnectivityMonitor;
import app.currency.CurrencyFormatter;
import app.customers.CustomerListUseCase;
import app.customers.CustomerUseCase;
import app.device.DeviceManager;
import app.discounts.DiscountListUseCase;
import app.discounts.DiscountMapper;
import app.discounts.DiscountUseCase;
import app.drawer.DrawerUseCase;
import app.employees.EmployeeRepository;
import app.eventbus.DefaultEventBus;
import app.events.EventBus;
import app.factories.InvoiceUseCaseFactory;
import app.factories.ReceiptRendererFactory;
import app.favorites.FavoritesMapper;
import app.favorites.FavoritesUseCase;
import app.invoices.InvoiceDateFormatter;
import app.invoices.InvoiceNumberUseCase;
import app.invoices.InvoiceUseCase;
import app.invoices.InvoiceValidator;
import app.items.ItemListUseCase;
import app.items.ItemLookupUseCase;
import app.items.ItemMapper;
import app.items.ItemPriceUseCase;
import app.items.ItemQueryUseCase;
import app.items.ItemSelectionUseCase;
import app.items.ItemSettingsUseCase;
import app.items.ItemSorter;
import app.logging.Logger;
import app.loyalty.LoyaltyRulesUseCase;
import app.loyalty.LoyaltySettingsUseCase;
import app.loyalty.LoyaltyUseCase;
import app.modules.EventBusModule;
import app.money.MoneyCalculator;
import app.money.MoneyDefaults;
import app.ordernumbers.CreateNewShopScopedOrderNumberUseCase;
import app.ordernumbers.OrderNumberFormat;
import app.ordernumbers.OrderNumberGenerator;
import app.ordernumbers.OrderNumberManager;
import app.ordernumbers.OrderNumberResetUseCase;
import app.ordernumbers.OrderNumberSettings;
import app.ordernumbers.OrderNumberUseCase;
import app.ordernumbers.OrderNumberValidator;
import app.orders.OrderCloseUseCase;
import app.orders.OrderClosureUseCase;
import app.orders.OrderCreateUseCase;
import app.orders.OrderCreator;
import app.orders.OrderDeleteUseCase;
import app.orders.OrderFinisher;
import app.orders.OrderHistoryUseCase;
import app.orders.OrderItemFactory;
import app.orders.OrderItemUseCase;
import app.orders.OrderListUseCase;
import app.orders.OrderNumberFormatter;
import app.orders.OrderOpenUseCase;
import app.orders.OrderPaymentUseCase;
import app.orders.OrderPriceUseCase;
import app.orders.OrderQueryUseCase;
import app.orders.OrderRecalculator;
import app.orders.OrderSettingsUseCase;
import app.orders.OrderStatusUseCase;
import app.orders.OrderSyncUseCase;
import app.orders.OrderTotalUseCase;
import app.orders.OrderUpdateUseCase;
import app.orders.OrderUpdater;
import app.orders.OrderValidator;
import app.ordersync.OrderSyncUseCaseFactory;
import app.payments.PaymentFlowUseCase;
import app.payments.PaymentMethodsUseCase;
import app.payments.PaymentUseCase;
import app.preferences.PreferencesRepository;
import app.printer.PrinterConnection;
import app.printer.PrinterDriver;
import app.printer.PrinterFormatter;
import app.printing.PrintLayoutUseCase;
import app.printing.PrintManager;
import app.printing.PrintUseCase;
import app.printing.PrinterStatusUseCase;
import app.printing.ReceiptPrintUseCase;
import app.promotions.PromotionRepository;
import app.receipts.ReceiptRenderer;
import app.reportdata.ReportDataSource;
import app.reports.ReportExportUseCase;
import app.reports.ReportUseCase;
import app.repository.CustomerRepository;
import app.repository.NonTaxNumberRepository;
import app.repository.OrderRepository;
import app.repository.PaymentRepository;
import app.repository.ProductRepository;
import app.repository.ShopRepository;
import app.repository.StoreRepository;
import app.repository.VatRepository;
import app.rounding.RoundingProvider;
import app.session.SessionStore;
import app.settings.RemoteSettingsRepository;
import app.storage.CodelistStorage;
import app.storage.StoreDataSource;
import app.storagebuilder.StorageBuilder;
import app.sync.SyncManager;
import app.system.AppInfoProvider;
import app.tables.TableManager;
import app.tables.TableOrderUseCase;
import app.tables.TableTimeUseCase;
import app.tables.TableUseCase;
import app.taxes.NonTaxNumberUseCase;
import app.taxes.TaxCalculationUseCase;
import app.taxes.TaxDeviceUseCase;
import app.taxes.TaxPrinterUseCase;
import app.taxes.TaxUseCase;
import app.time.TimeProvider;
import app.totals.TotalCalculator;
import app.totals.TotalRoundingUseCase;
import app.totals.TotalSummaryUseCase;
import app.totals.TotalUseCase;
import app.tracking.EventTracker;
import app.uuid.UuidProvider;
import app.vat.CheckInterpreterVatsUseCase;
import app.vat.VatRateUseCase;
import app.vatrates.VatRateRepository;

/**
 * The factory methods here construct their results with new on each call, so a caller that needs
 * one instance in several places must keep the reference itself.
 */
public final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    /**
     * Points at this same object, so it and this can be used in place of each other;
     * activityComponentBuilder hands it to the child builder.
     */
    public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
    /**
     * Source of every repository, provider and module used below. The field is final, so reading
     * component.singletonComponent twice in one method (singleton and singleton2) gives the same
     * object.
     */
    public final SingletonComponentImpl singletonComponent;
    /**
     * Read back by SwitchingProvider in the id 1 branch; nothing in this class calls a method on
     * it.
     */
    public final E3.d_2 sessionModule;
    /**
     * Read back by SwitchingProvider in the id 2 branch; nothing in this class calls a method on
     * it.
     */
    public final EventBusModule eventBusModule;
    /**
     * Provider for id 0; getActivityRetainedLifecycle calls get() on it each time it is asked.
     */
    public final q7.c_2<i7.a_2> retainedLifecycleProvider;
    public final q7.c_2<SessionStore> sessionStoreProvider;
    /**
     * Provider for id 2; getEventBusProvider passes this field out to callers.
     */
    public final q7.c_2<EventBus> eventBusProvider;

    /**
     * Order matters here: the three fields are assigned before the providers are built. Each
     * SwitchingProvider receives this while construction is still running, and its get() later
     * reads singletonComponent, sessionModule or eventBusModule from it. The SwitchingProvider
     * constructor only stores its arguments, so no value is built during this constructor.
     */
    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent, E3.d_2 sessionModule, EventBusModule eventBusModule) {
        this.singletonComponent = singletonComponent;
        this.sessionModule = sessionModule;
        this.eventBusModule = eventBusModule;
        // Each provider wraps a SwitchingProvider in q7.a_2.a. The id 0, 1 or 2 picks the branch
        // of SwitchingProvider.get, so each id must match the declared type of the field it is
        // assigned to.
        retainedLifecycleProvider = q7.a_2.a(new SwitchingProvider<>(singletonComponent, this, 0));
        sessionStoreProvider = q7.a_2.a(new SwitchingProvider<>(singletonComponent, this, 1));
        eventBusProvider = q7.a_2.a(new SwitchingProvider<>(singletonComponent, this, 2));
    }

    /**
     * Static factories like this one take the component explicitly and reach every dependency
     * through its singletonComponent. The RemoteSettingsRepository is fetched from the singleton's
     * provider at call time, not captured earlier.
     */
    public static ItemSettingsUseCase createItemSettingsUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        return new ItemSettingsUseCase(remoteSettingsRepository);
    }

    /**
     * Same data source wiring as reportUseCase(), but it builds a ReportExportUseCase instead.
     * Both ask the singleton for a ReportDataSource on each call.
     */
    public static ReportExportUseCase createReportExportUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ReportDataSource reportDataSource = singleton.reportDataSource();
        return new ReportExportUseCase(reportDataSource);
    }

    /**
     * SwitchingProvider also calls this when it builds the session store, so changing its
     * arguments changes the SessionStore graph as well.
     */
    public static AmountFormatter createAmountFormatter(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        return new AmountFormatter(roundingProvider);
    }

    /**
     * PaymentUseCase receives the product repository directly, and again inside a new
     * PaymentMethodsUseCase. The two come from separate productRepository() calls, so
     * SingletonComponentImpl alone decides whether they are one instance.
     */
    public static PaymentUseCase createPaymentUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        // singleton2 is the same object as singleton; this second block only groups the arguments
        // of the nested PaymentMethodsUseCase.
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        ProductRepository productRepository2 = singleton2.productRepository();
        PaymentRepository paymentRepository = singleton2.paymentRepository();
        PaymentMethodsUseCase paymentMethodsUseCase = new PaymentMethodsUseCase(productRepository2, paymentRepository);
        return new PaymentUseCase(productRepository, paymentMethodsUseCase);
    }

    /**
     * CatalogUseCase is given only the order repository here, not the product repository.
     */
    public static CatalogUseCase createCatalogUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        return new CatalogUseCase(orderRepository);
    }

    /**
     * Item queries read through the product repository alone.
     */
    public static ItemQueryUseCase createItemQueryUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        return new ItemQueryUseCase(productRepository);
    }

    /**
     * The printer connection comes from a static helper on SingletonComponentImpl that takes the
     * singleton as an argument, unlike the instance lookups used elsewhere.
     */
    public static PrintUseCase createPrintUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        PrinterConnection printerConnection = SingletonComponentImpl.printerConnection(singleton);
        return new PrintUseCase(printerConnection);
    }

    /**
     * Combines four tax helpers. taxCalculationUseCase() and nonTaxNumberUseCase() are shared
     * builders in this class. TaxDeviceUseCase and TaxPrinterUseCase are built inline from the
     * same kinds of arguments that orderFinisher() uses for them.
     */
    public static TaxUseCase createTaxUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        DeviceManager deviceManager = singleton.deviceManager();
        // taxCalculationUseCase() builds its own large graph (store, order number validation,
        // closure id, connectivity, history) on every call.
        TaxCalculationUseCase taxCalculationUseCase = component.taxCalculationUseCase();
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        DeviceManager deviceManager2 = singleton2.deviceManager();
        OrderRepository orderRepository2 = singleton2.orderRepository();
        VatRepository vatRepository = singleton2.vatRepository();
        TaxDeviceUseCase taxDeviceUseCase = new TaxDeviceUseCase(deviceManager2, orderRepository2, vatRepository);
        // Each nonTaxNumberUseCase() call builds a new storage through the singleton's
        // StorageBuilder, so two calls to this factory create two storage objects.
        NonTaxNumberUseCase nonTaxNumberUseCase = component.nonTaxNumberUseCase();
        AppModule appModule3 = singleton2.appModule;
        DeviceManager deviceManager3 = singleton2.deviceManager();
        TaxPrinterUseCase taxPrinterUseCase = new TaxPrinterUseCase(deviceManager3);
        return new TaxUseCase(orderRepository, deviceManager, taxCalculationUseCase, taxDeviceUseCase, nonTaxNumberUseCase, taxPrinterUseCase);
    }

    /**
     * Discounts are read through the product repository only.
     */
    public static DiscountUseCase createDiscountUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        return new DiscountUseCase(productRepository);
    }

    /**
     * Prices go through a MoneyCalculator that pairs the singleton's RoundingProvider with the
     * shared MoneyDefaults.INSTANCE. createCatalogSearchUseCase repeats this construction inline,
     * so a change here must be made there too.
     */
    public static ItemPriceUseCase createItemPriceUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        MoneyDefaults moneyDefaults = MoneyDefaults.INSTANCE;
        // MoneyDefaults.INSTANCE is passed to R5.h_2.d before MoneyCalculator receives it; the
        // same call comes before the matching construction in createCatalogSearchUseCase.
        R5.h_2.d(moneyDefaults);
        MoneyCalculator moneyCalculator = new MoneyCalculator(roundingProvider, moneyDefaults);
        ItemMapper itemMapper = new ItemMapper();
        return new ItemPriceUseCase(productRepository, moneyCalculator, itemMapper);
    }

    /**
     * Mixes payment data with settings. LoyaltySettingsUseCase reads remote settings, and
     * orderSettingsUseCase() pairs the order repository with the same remote settings provider.
     */
    public static PaymentFlowUseCase createPaymentFlowUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        PaymentRepository paymentRepository = singleton.paymentRepository();
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        RemoteSettingsRepository remoteSettingsRepository = singleton2.remoteSettingsRepositoryProvider.get();
        LoyaltySettingsUseCase loyaltySettingsUseCase = new LoyaltySettingsUseCase(remoteSettingsRepository);
        OrderSettingsUseCase orderSettingsUseCase = component.orderSettingsUseCase();
        return new PaymentFlowUseCase(productRepository, paymentRepository, loyaltySettingsUseCase, orderSettingsUseCase);
    }

    /**
     * FavoritesUseCase receives the product repository directly, and through a separate lookup
     * inside its FavoritesMapper. The mapper needs nothing else.
     */
    public static FavoritesUseCase createFavoritesUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ArticlesRepository articlesRepository = singleton.articlesRepositoryProvider.get();
        OrderRepository orderRepository = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        VatRateRepository vatRateRepository = singleton.vatRateRepository();
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        ProductRepository productRepository2 = singleton2.productRepository();
        FavoritesMapper favoritesMapper = new FavoritesMapper(productRepository2);
        return new FavoritesUseCase(articlesRepository, orderRepository, productRepository, vatRateRepository, favoritesMapper);
    }

    /**
     * Hands out the provider itself rather than an event bus, so the caller decides when get()
     * runs. The return type is the raw q7.c_2, so the value from get() must be cast to EventBus by
     * the caller.
     */
    public static q7.c_2 getEventBusProvider(ActivityRetainedComponentImpl component) {
        return component.eventBusProvider;
    }

    /**
     * Builds the largest edit graph: repositories for orders, products, articles and VAT rates, a
     * new R9.z_2, a loyalty chain, analytics, an ItemMapper and order settings. They are passed in
     * that order to match ArticleEditUseCase's constructor.
     */
    public static ArticleEditUseCase createArticleEditUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        ArticlesRepository articlesRepository = singleton.articlesRepositoryProvider.get();
        VatRateRepository vatRateRepository = singleton.vatRateRepository();
        // A new R9.z_2 is created per call. The session store branch of SwitchingProvider creates
        // a separate one, so the two never share an instance.
        R9.z_2 stateHolder = new R9.z_2();
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        RemoteSettingsRepository remoteSettingsRepository = singleton2.remoteSettingsRepositoryProvider.get();
        // Loyalty is layered: LoyaltySettingsUseCase reads remote settings, LoyaltyRulesUseCase
        // wraps it, and LoyaltyUseCase combines the rules with a second remote settings lookup.
        LoyaltySettingsUseCase loyaltySettingsUseCase = new LoyaltySettingsUseCase(remoteSettingsRepository);
        LoyaltyRulesUseCase loyaltyRulesUseCase = new LoyaltyRulesUseCase(loyaltySettingsUseCase);
        // Read through singleton rather than singleton2; both name the same component, so this
        // get() goes to the same provider.
        RemoteSettingsRepository remoteSettingsRepository2 = singleton.remoteSettingsRepositoryProvider.get();
        LoyaltyUseCase loyaltyUseCase = new LoyaltyUseCase(loyaltyRulesUseCase, remoteSettingsRepository2);
        AnalyticsUseCase analyticsUseCase = component.analyticsUseCase();
        ItemMapper itemMapper = new ItemMapper();
        OrderSettingsUseCase orderSettingsUseCase = component.orderSettingsUseCase();
        return new ArticleEditUseCase(orderRepository, productRepository, articlesRepository, vatRateRepository, stateHolder, loyaltyUseCase, analyticsUseCase, itemMapper, orderSettingsUseCase);
    }

    /**
     * ItemSorter takes no constructor arguments and is created fresh for each list use case.
     */
    public static ItemListUseCase createItemListUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        ItemSorter itemSorter = new ItemSorter();
        return new ItemListUseCase(orderRepository, productRepository, itemSorter);
    }

    /**
     * Customer handling here is backed by the order repository alone.
     */
    public static CustomerUseCase createCustomerUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        return new CustomerUseCase(orderRepository);
    }

    /**
     * Builds three layers. ItemLookupUseCase feeds ItemSelectionUseCase, and an inline
     * ItemPriceUseCase feeds CatalogArticleUseCase. CatalogSearchUseCase then gets the order
     * repository plus the two top layers.
     */
    public static CatalogSearchUseCase createCatalogSearchUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        // Two separate orderRepository() calls: the first result goes to CatalogSearchUseCase, the
        // second to ItemSelectionUseCase.
        OrderRepository orderRepository2 = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        ProductRepository productRepository2 = singleton2.productRepository();
        ItemMapper itemMapper = new ItemMapper();
        // Same recipe as createItemLookupUseCase, repeated inline with its own ItemMapper.
        ItemLookupUseCase itemLookupUseCase = new ItemLookupUseCase(productRepository2, itemMapper);
        ItemSelectionUseCase itemSelectionUseCase = new ItemSelectionUseCase(orderRepository2, productRepository, itemLookupUseCase);
        ProductRepository productRepository3 = singleton.productRepository();
        AppModule appModule3 = singleton2.appModule;
        ProductRepository productRepository4 = singleton2.productRepository();
        // From here up to the ItemPriceUseCase construction, the steps mirror
        // createItemPriceUseCase, including the R5.h_2.d call on the defaults.
        RoundingProvider roundingProvider = singleton2.roundingProviderProvider.get();
        MoneyDefaults moneyDefaults = MoneyDefaults.INSTANCE;
        R5.h_2.d(moneyDefaults);
        MoneyCalculator moneyCalculator = new MoneyCalculator(roundingProvider, moneyDefaults);
        ItemMapper itemMapper2 = new ItemMapper();
        ItemPriceUseCase itemPriceUseCase = new ItemPriceUseCase(productRepository4, moneyCalculator, itemMapper2);
        ArticlesRepository articlesRepository = singleton.articlesRepositoryProvider.get();
        // productRepository3 comes from singleton and the price use case's repository from
        // singleton2; both are the same component.
        CatalogArticleUseCase catalogArticleUseCase = new CatalogArticleUseCase(productRepository3, itemPriceUseCase, articlesRepository);
        return new CatalogSearchUseCase(orderRepository, itemSelectionUseCase, catalogArticleUseCase);
    }

    /**
     * Creates a new ItemMapper per call; createCatalogSearchUseCase builds the same pair inline.
     */
    public static ItemLookupUseCase createItemLookupUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        ItemMapper itemMapper = new ItemMapper();
        return new ItemLookupUseCase(productRepository, itemMapper);
    }

    /**
     * Combines order and VAT data with amount math, rounding, UUIDs and totals. amountCalculator()
     * is called here and again inside orderTotalUseCase(). Each call returns a new
     * AmountCalculator, so this use case and its OrderTotalUseCase hold different calculator
     * objects.
     */
    public static OrderItemUseCase createOrderItemUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        VatRepository vatRepository = singleton.vatRepository();
        AmountCalculator amountCalculator = component.amountCalculator();
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        UuidProvider uuidProvider = singleton.uuidProviderProvider.get();
        // OrderItemFactory has no dependencies and is created per call.
        OrderItemFactory orderItemFactory = new OrderItemFactory();
        OrderTotalUseCase orderTotalUseCase = component.orderTotalUseCase();
        return new OrderItemUseCase(orderRepository, vatRepository, amountCalculator, roundingProvider, uuidProvider, orderItemFactory, orderTotalUseCase);
    }

    /**
     * Backed by the product repository, not the order repository.
     */
    public static OrderQueryUseCase createOrderQueryUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        return new OrderQueryUseCase(productRepository);
    }

    /**
     * Price work draws on four sources: orders, VAT, products and the rounding provider.
     */
    public static OrderPriceUseCase createOrderPriceUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        VatRepository vatRepository = singleton.vatRepository();
        ProductRepository productRepository = singleton.productRepository();
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        return new OrderPriceUseCase(orderRepository, vatRepository, productRepository, roundingProvider);
    }

    /**
     * Needs only the payment repository; orderPaymentUseCase() builds an identical
     * OrderNumberUseCase inline.
     */
    public static OrderNumberUseCase createOrderNumberUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        PaymentRepository paymentRepository = singleton.paymentRepository();
        return new OrderNumberUseCase(paymentRepository);
    }

    /**
     * Delegates to the instance method, so both routes build the ReportUseCase the same way.
     */
    public static ReportUseCase createReportUseCase(ActivityRetainedComponentImpl component) {
        return component.reportUseCase();
    }

    /**
     * Assembles creation from three parts that OrderCreateUseCase receives together with the order
     * repository: an OrderCreator with its validator and analytics, an OrderRecalculator over
     * products, orders and rounding, and the OrderFinisher from orderFinisher().
     */
    public static OrderCreateUseCase createOrderCreateUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        // orderRepository goes to OrderCreateUseCase and orderRepository2 to OrderCreator; they
        // are fetched by separate calls.
        OrderRepository orderRepository = singleton.orderRepository();
        OrderRepository orderRepository2 = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        VatRepository vatRepository = singleton.vatRepository();
        EmployeeRepository employeeRepository = singleton.employeeRepository();
        AuthRepository authRepository = singleton.authRepositoryProvider.get();
        VatRateRepository vatRateRepository = singleton.vatRateRepository();
        // VatRateUseCase wraps the VAT rate repository and is passed to OrderCreator instead of
        // the repository itself.
        VatRateUseCase vatRateUseCase = new VatRateUseCase(vatRateRepository);
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        UuidProvider uuidProvider = singleton.uuidProviderProvider.get();
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        ProductRepository productRepository2 = singleton2.productRepository();
        OrderValidator orderValidator = new OrderValidator(productRepository2);
        AnalyticsUseCase analyticsUseCase = component.analyticsUseCase();
        // Ten arguments in constructor order. OrderUpdater takes the same first eight and the same
        // last one, with a TotalCalculator in place of this OrderValidator.
        OrderCreator orderCreator = new OrderCreator(orderRepository2, productRepository, vatRepository, employeeRepository, authRepository, vatRateUseCase, roundingProvider, uuidProvider, orderValidator, analyticsUseCase);
        ProductRepository productRepository3 = singleton.productRepository();
        OrderRepository orderRepository3 = singleton.orderRepository();
        RoundingProvider roundingProvider2 = singleton.roundingProviderProvider.get();
        OrderRecalculator orderRecalculator = new OrderRecalculator(productRepository3, orderRepository3, roundingProvider2);
        // orderFinisher() rebuilds the whole print, tax, closure and order number graph on every
        // call, so each OrderCreateUseCase gets its own.
        OrderFinisher orderFinisher = component.orderFinisher();
        return new OrderCreateUseCase(orderRepository, orderCreator, orderRecalculator, orderFinisher);
    }

    /**
     * Same shape as createOrderCreateUseCase without the recalculator: OrderUpdateUseCase gets the
     * order repository, an OrderUpdater and its own OrderFinisher.
     */
    public static OrderUpdateUseCase createOrderUpdateUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        OrderRepository orderRepository2 = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        VatRepository vatRepository = singleton.vatRepository();
        EmployeeRepository employeeRepository = singleton.employeeRepository();
        AuthRepository authRepository = singleton.authRepositoryProvider.get();
        VatRateRepository vatRateRepository = singleton.vatRateRepository();
        VatRateUseCase vatRateUseCase = new VatRateUseCase(vatRateRepository);
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        UuidProvider uuidProvider = singleton.uuidProviderProvider.get();
        SingletonComponentImpl singleton2 = component.singletonComponent;
        AppModule appModule2 = singleton2.appModule;
        RoundingProvider roundingProvider2 = singleton2.roundingProviderProvider.get();
        // This TotalCalculator uses a rounding provider fetched through singleton2, a separate
        // get() from the one passed to OrderUpdater directly.
        TotalCalculator totalCalculator = new TotalCalculator(roundingProvider2);
        AnalyticsUseCase analyticsUseCase = component.analyticsUseCase();
        OrderUpdater orderUpdater = new OrderUpdater(orderRepository2, productRepository, vatRepository, employeeRepository, authRepository, vatRateUseCase, roundingProvider, uuidProvider, totalCalculator, analyticsUseCase);
        OrderFinisher orderFinisher = component.orderFinisher();
        return new OrderUpdateUseCase(orderRepository, orderUpdater, orderFinisher);
    }

    /**
     * TotalUseCase wraps a TotalCalculator over the rounding provider; orderFinisher() and
     * receiptRenderer() build the same pair inline.
     */
    public static TotalUseCase createTotalUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        TotalCalculator totalCalculator = new TotalCalculator(roundingProvider);
        return new TotalUseCase(totalCalculator);
    }

    /**
     * Edit permission is decided from the auth repository alone.
     */
    public static ArticleEditPermissionUseCase createArticleEditPermissionUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        AuthRepository authRepository = singleton.authRepositoryProvider.get();
        return new ArticleEditPermissionUseCase(authRepository);
    }

    /**
     * DiscountMapper has no dependencies and is created per call; the list combines product and
     * promotion data.
     */
    public static DiscountListUseCase createDiscountListUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        PromotionRepository promotionRepository = singleton.promotionRepository();
        DiscountMapper discountMapper = new DiscountMapper();
        return new DiscountListUseCase(productRepository, promotionRepository, discountMapper);
    }

    /**
     * Order lists are backed by the product repository here.
     */
    public static OrderListUseCase createOrderListUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        return new OrderListUseCase(productRepository);
    }

    /**
     * Customer lists are backed by the promotion repository here, not by a customer repository.
     */
    public static CustomerListUseCase createCustomerListUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        PromotionRepository promotionRepository = singleton.promotionRepository();
        return new CustomerListUseCase(promotionRepository);
    }

    /**
     * Needs only the payment repository, like createOrderNumberUseCase.
     */
    public static OrderNumberResetUseCase createOrderNumberResetUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        PaymentRepository paymentRepository = singleton.paymentRepository();
        return new OrderNumberResetUseCase(paymentRepository);
    }

    /**
     * Deletion, like the table, close and open factories below, depends only on the order
     * repository.
     */
    public static OrderDeleteUseCase createOrderDeleteUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        return new OrderDeleteUseCase(orderRepository);
    }

    /**
     * A new TableUseCase per call over the order repository.
     */
    public static TableUseCase createTableUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        return new TableUseCase(orderRepository);
    }

    /**
     * A new OrderCloseUseCase per call over the order repository.
     */
    public static OrderCloseUseCase createOrderCloseUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        return new OrderCloseUseCase(orderRepository);
    }

    /**
     * A new OrderOpenUseCase per call over the order repository.
     */
    public static OrderOpenUseCase createOrderOpenUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        return new OrderOpenUseCase(orderRepository);
    }

    /**
     * Built through OrderSyncUseCaseFactory, which takes appModule as its first argument. It also
     * gets the value from the singleton's ioCoroutineDispatcherProvider and a new PrinterDriver
     * over the device manager.
     */
    public static OrderSyncUseCase createOrderSyncUseCase(ActivityRetainedComponentImpl component) {
        SingletonComponentImpl singleton = component.singletonComponent;
        AppModule appModule = singleton.appModule;
        EmployeeRepository employeeRepository = singleton.employeeRepository();
        OrderRepository orderRepository = singleton.orderRepository();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        ea.A_2 ioDispatcher = singleton.ioCoroutineDispatcherProvider.get();
        DeviceManager deviceManager = singleton.deviceManager();
        return OrderSyncUseCaseFactory.provideOrderSyncUseCase(appModule, employeeRepository, orderRepository, remoteSettingsRepository, ioDispatcher, new PrinterDriver(deviceManager));
    }

    /**
     * Asks the singleton for a new ReportDataSource lookup and wraps it; createReportUseCase
     * routes here.
     */
    public final ReportUseCase reportUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        ReportDataSource reportDataSource = singleton.reportDataSource();
        return new ReportUseCase(reportDataSource);
    }

    /**
     * Builds the full finishing graph on each call. A PrintManager is assembled first from receipt
     * printing, a tax device helper, nonTaxNumberUseCase(), a printer formatter, a drawer helper,
     * a tax printer helper and settings. OrderFinisher then receives it with totals, tax
     * calculation, closure state, order numbers and printer status. The nested builders each
     * create new objects, so every call also creates a new storage through StorageBuilder.
     */
    public final OrderFinisher orderFinisher() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        UuidProvider uuidProvider = singleton.uuidProviderProvider.get();
        DeviceManager deviceManager = singleton.deviceManager();
        ClosureRepository closureRepository = singleton.closureRepository();
        ConnectivityMonitor connectivityMonitor = singleton.connectivityMonitor();
        EventTracker eventTracker = singleton.eventTracker();
        AppModule appModule2 = singleton.appModule;
        DeviceManager deviceManager2 = singleton.deviceManager();
        ReceiptRenderer receiptRenderer = receiptRenderer();
        PreferencesRepository preferencesRepository = singleton.preferencesRepository();
        // The Application comes from the singleton's applicationContextModule through t0_2.c, and
        // is passed to R5.h_2.d before AppInfoProvider is built from it.
        Application application = t0_2.c(singleton.applicationContextModule.a);
        R5.h_2.d(application);
        AppInfoProvider appInfoProvider = new AppInfoProvider(application);
        Logger logger = singleton.logger();
        // ReceiptPrintUseCase gets its own deviceManager() lookup, separate from the first one,
        // which later goes to PrintManager directly.
        ReceiptPrintUseCase receiptPrintUseCase = new ReceiptPrintUseCase(deviceManager2, receiptRenderer, preferencesRepository, appInfoProvider, logger);
        AppModule appModule3 = singleton.appModule;
        DeviceManager deviceManager3 = singleton.deviceManager();
        OrderRepository orderRepository = singleton.orderRepository();
        VatRepository vatRepository = singleton.vatRepository();
        TaxDeviceUseCase taxDeviceUseCase = new TaxDeviceUseCase(deviceManager3, orderRepository, vatRepository);
        NonTaxNumberUseCase nonTaxNumberUseCase = nonTaxNumberUseCase();
        DeviceManager deviceManager4 = singleton.deviceManager();
        PrinterFormatter printerFormatter = new PrinterFormatter(deviceManager4);
        CashDrawerManager cashDrawerManager = singleton.cashDrawerManager();
        DrawerUseCase drawerUseCase = new DrawerUseCase(cashDrawerManager);
        AppModule appModule4 = singleton.appModule;
        DeviceManager deviceManager5 = singleton.deviceManager();
        TaxPrinterUseCase taxPrinterUseCase = new TaxPrinterUseCase(deviceManager5);
        PreferencesRepository preferencesRepository2 = singleton.preferencesRepository();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        // Twelve arguments in constructor order. deviceManager, the first lookup, goes to
        // PrintManager itself, while deviceManager2 to deviceManager5 went into its helpers.
        PrintManager printManager = new PrintManager(deviceManager, closureRepository, connectivityMonitor, eventTracker, receiptPrintUseCase, taxDeviceUseCase, nonTaxNumberUseCase, printerFormatter, drawerUseCase, taxPrinterUseCase, preferencesRepository2, remoteSettingsRepository);
        OrderRepository orderRepository2 = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        VatRepository vatRepository2 = singleton.vatRepository();
        AppModule appModule5 = singleton.appModule;
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        // Totals here mirror createTotalUseCase: a TotalCalculator over the rounding provider
        // wrapped in TotalUseCase.
        TotalCalculator totalCalculator = new TotalCalculator(roundingProvider);
        TotalUseCase totalUseCase = new TotalUseCase(totalCalculator);
        TaxCalculationUseCase taxCalculationUseCase = taxCalculationUseCase();
        AppModule appModule6 = singleton.appModule;
        ClosureStateRepository closureStateRepository = singleton.closureStateRepository();
        RemoteSettingsRepository remoteSettingsRepository2 = singleton.remoteSettingsRepositoryProvider.get();
        // OrderClosureUseCase pairs closure state with a remote settings lookup; the current
        // closure id reaches the finisher separately, through taxCalculationUseCase().
        OrderClosureUseCase orderClosureUseCase = new OrderClosureUseCase(closureStateRepository, remoteSettingsRepository2);
        OrderNumberManager orderNumberManager = orderNumberManager();
        CheckInterpreterVatsUseCase checkInterpreterVatsUseCase = singleton.checkInterpreterVatsUseCaseProvider.get();
        RemoteSettingsRepository remoteSettingsRepository3 = singleton.remoteSettingsRepositoryProvider.get();
        PrinterStatusUseCase printerStatusUseCase = printerStatusUseCase();
        // remoteSettingsRepository3 is the third get() on the same provider in this method; the
        // earlier two went to PrintManager and OrderClosureUseCase.
        return new OrderFinisher(uuidProvider, printManager, orderRepository2, productRepository, vatRepository2, totalUseCase, taxCalculationUseCase, orderClosureUseCase, orderNumberManager, checkInterpreterVatsUseCase, remoteSettingsRepository3, printerStatusUseCase);
    }

    /**
     * Order numbers come from an OrderNumberGenerator that reads remote settings, an N9.n_2 and
     * OrderNumberSettings. The manager adds product and payment data, the singleton's
     * CreateNewShopScopedOrderNumberUseCase and an OrderNumberFormat. orderFinisher(),
     * orderPaymentUseCase() and tableManager() each call this and get their own manager.
     */
    public final OrderNumberManager orderNumberManager() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        PaymentRepository paymentRepository = singleton.paymentRepository();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        TimeProvider timeProvider = singleton.timeProvider();
        // N9.n_2 is built from the constant 3 and the time provider, then passed to the generator
        // as its second argument.
        N9.n_2 timeSource = new N9.n_2(3, timeProvider);
        RemoteSettingsRepository remoteSettingsRepository2 = singleton.remoteSettingsRepositoryProvider.get();
        OrderNumberSettings orderNumberSettings = new OrderNumberSettings(remoteSettingsRepository2);
        OrderNumberGenerator orderNumberGenerator = new OrderNumberGenerator(remoteSettingsRepository, timeSource, orderNumberSettings);
        CreateNewShopScopedOrderNumberUseCase createNewShopScopedOrderNumberUseCase = singleton.createNewShopScopedOrderNumberUseCaseProvider.get();
        OrderNumberFormat orderNumberFormat = new OrderNumberFormat();
        return new OrderNumberManager(productRepository, paymentRepository, orderNumberGenerator, createNewShopScopedOrderNumberUseCase, orderNumberFormat);
    }

    /**
     * Gathers settings, order and product data, an OrderNumberFormatter over the time provider,
     * payment methods, a manager from orderNumberManager(), an inline OrderNumberUseCase and table
     * time, in OrderPaymentUseCase's constructor order.
     */
    public final OrderPaymentUseCase orderPaymentUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        OrderRepository orderRepository = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        TimeProvider timeProvider = singleton.timeProvider();
        OrderNumberFormatter orderNumberFormatter = new OrderNumberFormatter(timeProvider);
        AppModule appModule2 = singleton.appModule;
        ProductRepository productRepository2 = singleton.productRepository();
        PaymentRepository paymentRepository = singleton.paymentRepository();
        PaymentMethodsUseCase paymentMethodsUseCase = new PaymentMethodsUseCase(productRepository2, paymentRepository);
        OrderNumberManager orderNumberManager = orderNumberManager();
        AppModule appModule3 = singleton.appModule;
        PaymentRepository paymentRepository2 = singleton.paymentRepository();
        OrderNumberUseCase orderNumberUseCase = new OrderNumberUseCase(paymentRepository2);
        AppModule appModule4 = singleton.appModule;
        ShopRepository shopRepository = singleton.shopRepository();
        TimeProvider timeProvider2 = singleton.timeProvider();
        // TableTimeUseCase is built the same way in tableManager(); both take the shop repository
        // and then the time provider.
        TableTimeUseCase tableTimeUseCase = new TableTimeUseCase(shopRepository, timeProvider2);
        return new OrderPaymentUseCase(remoteSettingsRepository, orderRepository, productRepository, orderNumberFormatter, paymentMethodsUseCase, orderNumberManager, orderNumberUseCase, tableTimeUseCase);
    }

    /**
     * Shared by createPaymentFlowUseCase and createArticleEditUseCase, each of which gets a new
     * instance.
     */
    public final OrderSettingsUseCase orderSettingsUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        return new OrderSettingsUseCase(orderRepository, remoteSettingsRepository);
    }

    /**
     * Builds the non-tax-number chain from storage upward. A named storage comes from
     * StorageBuilder, CodelistStorage adds the IO dispatcher and coroutine scope,
     * NonTaxNumberRepository wraps that, and the use case adds the order and VAT repositories.
     */
    public final NonTaxNumberUseCase nonTaxNumberUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        StorageBuilder storageBuilder = singleton.storageBuilder();
        ea.A_2 ioDispatcher = singleton.ioCoroutineDispatcherProvider.get();
        ea.E_2 coroutineScope = singleton.coroutineScopeProvider.get();
        // The name is written onto the builder that storageBuilder() returned, before build()
        // runs. If that same builder object is handed out again, it still carries this name until
        // something changes it.
        storageBuilder.name = "provider_codelists_non_tax_number_storage";
        Z6.k_2 storage = storageBuilder.build();
        CodelistStorage codelistStorage = new CodelistStorage(storage, ioDispatcher, coroutineScope);
        NonTaxNumberRepository nonTaxNumberRepository = new NonTaxNumberRepository(codelistStorage);
        OrderRepository orderRepository = singleton.orderRepository();
        VatRepository vatRepository = singleton.vatRepository();
        return new NonTaxNumberUseCase(nonTaxNumberRepository, orderRepository, vatRepository);
    }

    /**
     * Pairs the event tracker with the sync manager. OrderCreator, OrderUpdater and
     * ArticleEditUseCase each receive a new one through this method.
     */
    public final AnalyticsUseCase analyticsUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        EventTracker eventTracker = singleton.eventTracker();
        SyncManager syncManager = singleton.syncManager();
        return new AnalyticsUseCase(eventTracker, syncManager);
    }

    /**
     * Built through InvoiceUseCaseFactory with appModule, company data, remote settings and the
     * time provider. It also takes two separate order repository lookups: one goes to the factory
     * directly, the other is wrapped in InvoiceValidator.
     */
    public final InvoiceUseCase invoiceUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        CompanyRepository companyRepository = singleton.companyRepository();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        OrderRepository orderRepository2 = singleton.orderRepository();
        return InvoiceUseCaseFactory.provideInvoiceUseCase(appModule, orderRepository, companyRepository, remoteSettingsRepository, new InvoiceValidator(orderRepository2), singleton.timeProvider());
    }

    /**
     * Receipt rendering goes through ReceiptRendererFactory. It gets appModule, preferences, a new
     * R.o_2, the coroutine scope, currency formatting, rounded totals and an OrderStatusUseCase,
     * plus locale, currency, UUID and rounding values read from singleton providers at call time.
     */
    public final ReceiptRenderer receiptRenderer() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        PreferencesRepository preferencesRepository = singleton.preferencesRepository();
        R.o_2 options = new R.o_2();
        ea.E_2 coroutineScope = singleton.coroutineScopeProvider.get();
        CurrencyFormatter currencyFormatter = singleton.currencyFormatter();
        AppModule appModule2 = singleton.appModule;
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        TotalCalculator totalCalculator = new TotalCalculator(roundingProvider);
        TotalUseCase totalUseCase = new TotalUseCase(totalCalculator);
        RoundingProvider roundingProvider2 = singleton.roundingProviderProvider.get();
        // TotalRoundingUseCase adds a second rounding provider lookup on top of the TotalUseCase
        // chain built just above.
        TotalRoundingUseCase totalRoundingUseCase = new TotalRoundingUseCase(totalUseCase, roundingProvider2);
        AppModule appModule3 = singleton.appModule;
        ProductRepository productRepository = singleton.productRepository();
        SyncManager syncManager = singleton.syncManager();
        // roundingProviderProvider.get() runs a third time here for the factory's last argument,
        // so this method makes three separate gets on that provider.
        return ReceiptRendererFactory.provideReceiptRenderer(appModule, preferencesRepository, options, coroutineScope, currencyFormatter, totalRoundingUseCase, new OrderStatusUseCase(productRepository, syncManager), singleton.localeProvider.get(), singleton.currencyProvider.get(), singleton.uuidProviderProvider.get(), singleton.roundingProviderProvider.get());
    }

    /**
     * Combines orders, a new order number manager, a new invoice use case, settings and table
     * time. It is the only caller of invoiceUseCase() in this class.
     */
    public final TableManager tableManager() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        OrderNumberManager orderNumberManager = orderNumberManager();
        InvoiceUseCase invoiceUseCase = invoiceUseCase();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        AppModule appModule2 = singleton.appModule;
        ShopRepository shopRepository = singleton.shopRepository();
        TimeProvider timeProvider = singleton.timeProvider();
        TableTimeUseCase tableTimeUseCase = new TableTimeUseCase(shopRepository, timeProvider);
        return new TableManager(orderRepository, orderNumberManager, invoiceUseCase, remoteSettingsRepository, tableTimeUseCase);
    }

    /**
     * InvoiceDateFormatter is built on the time provider; the use case also reads the shop
     * repository and remote settings.
     */
    public final InvoiceNumberUseCase invoiceNumberUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        TimeProvider timeProvider = singleton.timeProvider();
        InvoiceDateFormatter invoiceDateFormatter = new InvoiceDateFormatter(timeProvider);
        ShopRepository shopRepository = singleton.shopRepository();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        return new InvoiceNumberUseCase(orderRepository, invoiceDateFormatter, shopRepository, remoteSettingsRepository);
    }

    /**
     * Built per call over the device manager; orderFinisher() passes it as OrderFinisher's last
     * argument.
     */
    public final PrinterStatusUseCase printerStatusUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        DeviceManager deviceManager = singleton.deviceManager();
        return new PrinterStatusUseCase(deviceManager);
    }

    /**
     * Assembles tax calculation from eleven inputs. A new StoreRepository wraps the store data
     * source, and TableOrderUseCase, OrderNumberValidator, ConnectionStateUseCase,
     * TotalSummaryUseCase and OrderHistoryUseCase are built inline. createTaxUseCase and
     * orderFinisher() both call this, so each gets a separate graph.
     */
    public final TaxCalculationUseCase taxCalculationUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        CustomerRepository customerRepository = singleton.customerRepository();
        StoreDataSource storeDataSource = singleton.storeDataSource();
        StoreRepository storeRepository = new StoreRepository(storeDataSource);
        VatRepository vatRepository = singleton.vatRepository();
        RemoteSettingsRepository remoteSettingsRepository = singleton.remoteSettingsRepositoryProvider.get();
        OrderRepository orderRepository2 = singleton.orderRepository();
        ProductRepository productRepository = singleton.productRepository();
        TableOrderUseCase tableOrderUseCase = new TableOrderUseCase(orderRepository2, productRepository);
        ProductRepository productRepository2 = singleton.productRepository();
        PaymentRepository paymentRepository = singleton.paymentRepository();
        PaymentRepository paymentRepository2 = singleton.paymentRepository();
        OrderNumberValidator orderNumberValidator = new OrderNumberValidator(productRepository2, paymentRepository, paymentRepository2);
        // The closure id use case comes from a singleton provider, unlike the helpers around it
        // that are built with new here.
        GetCurrentClosureIdUseCase getCurrentClosureIdUseCase = singleton.getCurrentClosureIdUseCaseProvider.get();
        ConnectivityMonitor connectivityMonitor = singleton.connectivityMonitor();
        ConnectionStateUseCase connectionStateUseCase = new ConnectionStateUseCase(connectivityMonitor);
        ProductRepository productRepository3 = singleton.productRepository();
        TotalSummaryUseCase totalSummaryUseCase = new TotalSummaryUseCase(productRepository3);
        TimeProvider timeProvider = singleton.timeProvider();
        ShopRepository shopRepository = singleton.shopRepository();
        // OrderHistoryUseCase takes the shop repository first and the time provider second.
        OrderHistoryUseCase orderHistoryUseCase = new OrderHistoryUseCase(shopRepository, timeProvider);
        return new TaxCalculationUseCase(orderRepository, customerRepository, storeRepository, vatRepository, remoteSettingsRepository, tableOrderUseCase, orderNumberValidator, getCurrentClosureIdUseCase, connectionStateUseCase, totalSummaryUseCase, orderHistoryUseCase);
    }

    /**
     * Returns a new instance per call. orderTotalUseCase(), createOrderItemUseCase and the session
     * store branch each call it, so none of them share a calculator.
     */
    public final AmountCalculator amountCalculator() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        return new AmountCalculator(roundingProvider);
    }

    /**
     * Returns what the id 0 provider yields; SwitchingProvider builds an l7.e_2 for that id.
     */
    @Override
    public final i7.a_2 getActivityRetainedLifecycle() {
        return retainedLifecycleProvider.get();
    }

    /**
     * Only createOrderItemUseCase calls this here. It fetches its own AmountCalculator through
     * amountCalculator() rather than taking the caller's.
     */
    public final OrderTotalUseCase orderTotalUseCase() {
        SingletonComponentImpl singleton = singletonComponent;
        AppModule appModule = singleton.appModule;
        OrderRepository orderRepository = singleton.orderRepository();
        VatRepository vatRepository = singleton.vatRepository();
        AmountCalculator amountCalculator = amountCalculator();
        RoundingProvider roundingProvider = singleton.roundingProviderProvider.get();
        return new OrderTotalUseCase(orderRepository, vatRepository, amountCalculator, roundingProvider);
    }

    /**
     * Passes the singleton and this component, so activity components built from it read
     * repositories from the same SingletonComponentImpl.
     */
    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        ActivityRetainedComponentImpl component = activityRetainedComponentImpl;
        SingletonComponentImpl singleton = singletonComponent;
        return new ActivityComponentBuilder(singleton, component);
    }

    // Builds the binding selected by id: 0 retained lifecycle, 1 session store, 2 event bus.
    public static final class SwitchingProvider<T> implements q7.c_2<T> {
        /**
         * The session store branch reads this field directly, while other lookups go through the
         * component's singletonComponent. The outer constructor passes the same object for both.
         */
        public final SingletonComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        /**
         * Selects the branch in get(); only 0, 1 and 2 are handled.
         */
        public final int id;

        /**
         * Only stores references and builds nothing, so it can be called while
         * ActivityRetainedComponentImpl is still being constructed.
         */
        public SwitchingProvider(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.id = id;
        }

        /**
         * Branches by id through nested checks. Id 0 falls through to the bottom and returns a new
         * l7.e_2, 1 builds a SessionStore, 2 returns a new DefaultEventBus, and any other id
         * throws AssertionError carrying the id. Each result is cast to T without a check, so a
         * provider created with the wrong id for its field fails only where the value is used.
         * Every call builds a new object.
         */
        @Override
        public final T get() {
            int id = this.id;
            if (id != 0) {
                ActivityRetainedComponentImpl component = this.activityRetainedComponentImpl;
                if (id != 1) {
                    if (id != 2) {
                        // Reached only for an id outside 0 to 2; the outer constructor passes only
                        // those three.
                        throw new AssertionError(id);
                    }
                    // The event bus needs no dependencies: it is a new DefaultEventBus built with
                    // no constructor arguments.
                    EventBusModule eventBusModule = component.eventBusModule;
                    return (T) new DefaultEventBus();
                }
                // Session store branch: collects print layout, amount math and formatting, a new
                // R.o_2, settings, order, product and VAT repositories, a new R9.z_2 and the IO
                // coroutine scope, in SessionStore's constructor order.
                E3.d_2 sessionModule = component.sessionModule;
                SingletonComponentImpl singleton = component.singletonComponent;
                AppModule appModule = singleton.appModule;
                DeviceManager deviceManager = singleton.deviceManager();
                CurrencyFormatter currencyFormatter = singleton.currencyFormatter();
                PrintLayoutUseCase printLayoutUseCase = new PrintLayoutUseCase(deviceManager, currencyFormatter);
                AmountCalculator amountCalculator = component.amountCalculator();
                // Goes through the static createAmountFormatter, so the formatter is built exactly
                // as it is for direct callers of that method.
                AmountFormatter amountFormatter = ActivityRetainedComponentImpl.createAmountFormatter(component);
                // Reads this SwitchingProvider's own singletonComponent rather than
                // component.singletonComponent; the outer constructor passes the same object to
                // both, so the whole branch uses one singleton.
                SingletonComponentImpl singleton2 = singletonComponent;
                AppModule appModule2 = singleton2.appModule;
                R.o_2 options = new R.o_2();
                RemoteSettingsRepository remoteSettingsRepository = singleton2.remoteSettingsRepositoryProvider.get();
                OrderRepository orderRepository = singleton2.orderRepository();
                ProductRepository productRepository = singleton2.productRepository();
                VatRepository vatRepository = singleton2.vatRepository();
                R9.z_2 stateHolder = new R9.z_2();
                ea.E_2 ioCoroutineScope = singleton2.ioCoroutineScopeProvider.get();
                return (T) new SessionStore(printLayoutUseCase, amountCalculator, amountFormatter, options, remoteSettingsRepository, orderRepository, productRepository, vatRepository, stateHolder, ioCoroutineScope);
            }
            // Id 0 falls through to here after both checks fail.
            return (T) new l7.e_2();
        }
    }
}
