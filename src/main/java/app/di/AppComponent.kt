/*
 * Builds the program's object graph by hand. Most members are lazy properties or factory
 * functions, so nothing is built until first read, and lazy members are then shared for the rest
 * of the process. Members reach one another through these properties, so what gets built first
 * follows use, not declaration order; only the plain vals, the init block and the view model map
 * run in the constructor. View models come from viewModelFactories and ActivityComponentImpl's
 * assisted factories, workers and services read the overridden entry-point members, and
 * injectApplication, injectActivity and injectReceiver fill fields from outside.
 */
package app.di

import sale.overview.overviewScreenViewModel
import activations.pin.presentation.PinScreenViewModel
import app.home.HomeScreenViewModel
import android.location.LocationManager
import app.appmanagement.data.AppManagementDataSourceImpl
import app.appmanagement.data.AppManagementRepositoryImpl
import app.billprint.ResolveFiscalModuleStateUseCase
import app.database.AppDatabaseImpl
import app.location.LocationSettingsDataSource
import app.location.LocationSettingsRepository
import app.location2.LegacyLocationSource
import app.packagefiles.AppPackageExistenceUseCase
import app.scanning.api.ScannerBackend
import app.state.StateFlags
import app.storage.providers.DownloadsPackagesPathProvider
import app.storage.providers.PackagesDirectoryProvider
import app.storage.usecase.DoesLocalFileExistUseCase
import app.usecase.GetMainMenuItemsUseCase
import app.usecase.LocationUpdateRequiredUseCase
import appmanagement.usecase.CheckPendingAppOperationsUseCase
import bills.data.BillsRequestHandler
import bills.data.repository.NonTaxNumberProvider
import bills.payment.GetDigitalPaymentInfoUseCase
import bills.payment.GetNonTaxDocumentNumberUseCase
import bills.payment.GetProcessedVatInfoUseCase
import bills.payment.UnfinishedBillProcessor
import bills.payment.UnfinishedBillsResolver
import devicetype.GetDeviceTypeUseCase
import uploadrequest.UploadRequest
import app.auth.flow.LoginScreenViewModel
import app.barcode.scanner.DorvoVanDeviceScanner
import app.barcode.scanner.OtherDeviceScanner
import app.barcode.scanner.VellerelScanner
import app.lorrerel.api.LorreRelRepository as BarcodeScanning
import app.scanning.errors.LocalBarcodeScannerImpl
import app.tables.config.SnackbarNotifier
import auth3.ScanLoginEffects
import scanning.ScannerSession
import sound.SoundPlayer
import app.installation.CompleteInstallationMapper
import app.pairing.ModelPair
import businesscountry.SelectBusinessCountryAction
import company.country.CountryNavigationAction
import companydetail.presentation.InstallationsViewModel
import payment.model.PaymentModelHolder
import pending.PendingScreenViewModel
import phonenumber.ui.PhoneNumberScreenViewModel
import registrationnumber.presentation.RegistrationNumberScreenViewModel
import activation.data.ActivationsDataSource
import activations.ActivationsPairingIdProvider
import activations.ActivationsRepository
import activations.ActivationsSettingsDataSource
import android.app.Application
import android.content.Context
import android.net.nsd.NsdManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import closures.ClosuresScreenViewModel
import closure.usecase.BillStore
import app.drawer.presentation.DrawerScreenViewModel
import app.presentation.viewmodel.OfflineFiscalDocumentsVmDelegateImpl
import fiscal.SendOfflineFiscalDocumentsUseCase
import fiscal.CheckFiscalModuleStateUseCase
import app.nativeprotocol.client.OfflineFiscalDocumentsStore
import norrorel.NorroRelViewModel
import androidx.work.WorkManager
import app.api.ApiClient
import app.articles.ArticleRepository
import app.billing2.ArticleEntity
import app.billing2.ArticleImageQueries
import app.billprint.ReceiptPrintService
import app.bills.rounding.BillPaymentsRounding
import app.bills.rounding.PaymentMethodRounding
import app.bills.rounding.RoundingAdjustment
import app.bills.usecase.IsBillFiscalizedUseCase
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.closure.printing.NorroRelScheduler
import app.closure.printing.ReceiptPrinter
import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.CodeListsSettings
import app.common.presentation.BaseActivity
import app.common.presentation.BaseActivityViewModel
import app.country.CountryRepositoryImpl
import app.database2.BillDatabase
import app.datasource.BankApiHolder
import app.datasource.CompanyApiHolder
import app.device.other.DeviceEngine
import app.device3.DeviceLocalDataSource
import app.device3.DeviceService
import app.device3.DeviceTypeDetector
import app.device3.TerminalModel
import app.discovery.NsdDiscoveryManager
import app.drawers.DrawersDataSource
import app.events.EventSink
import app.events.EventSinkImpl
import app.evvovio.FinancialOperationNativeProtocolUseCase
import app.evvovio.PaymentWithdrawal
import app.evvovio.WithdrawPaymentTypesUseCase
import app.lorrerel.LorreRelClient
import app.lorrerel.LorreRelDtoSerializerImpl
import app.lorrerel.LorreRelRepository
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.networkservice.ServiceRegistrar
import app.networkservice.ServiceWrapper
import app.payment.ReferenceCodeConfigProvider
import app.payment.ReferenceCodeDataSource
import app.payment.ReferenceCodeProviderImpl
import app.peripherals.usb.UsbRs232DeviceDetector
import app.peripherals.usb.UsbRs232DeviceManager
import app.printing.NativeProtocolCommandsCreatorImpl
import app.remote.EventPayloadHolder
import app.remote.reference.CountriesRequestFactoryImpl
import app.remote.reference.CurrenciesRequestFactoryImpl
import app.rounding.VatRoundingPolicy
import app.rounding2.Rounder
import app.serialnumber.SerialNumberLocalDataSource
import app.serialnumber.SerialNumberRepositoryImpl
import app.serialnumber.SerialNumberSettings
import app.settings4.SettingsStore
import app.settings4.SettingsStoreImpl
import app.sync2.SyncRepository
import app.util.ProjectConfig
import app.uuid.ProcessUuidProvider
import app.viewmodel.SettingsViewModelDelegate
import app.zendania.CountryConfigMapper
import auth.ApiKeyProvider
import auth.AuthRepositoryImpl
import bankaccount.BankAccountDataSource
import bankaccount.BankAccountDatabase
import bills.data.BillMapper
import bills.data.BillRepository
import bills.data.repository.BillDocumentNumberProvider
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillOrderRepository
import bills.data.repository.BillRepositoryImpl
import bills.data.repository.TimestampIdGenerator
import bootstrap.Bootstrapper
import closure.data.repository.ClosureRepositoryImpl
import closure.usecase.CheckNorroRelUseCase
import closure.usecase.ClosureDependencies
import closure.usecase.ContextHolder
import closure.usecase.DoAutomaticWithdrawalsUseCase
import closure.usecase.GetCurrentClosureIdUseCase
import closure.usecase.GetDrawerBalanceUseCase
import closure.usecase.PrintClosureDependencies
import closure.usecase.SalesSummaryCalculator
import closure.usecase.WithdrawalsClosureDependencies
import closures.data.ClosuresLocalDataSource
import closures.data.ClosuresSettingsLocalDataSourceImpl
import codelists.users.PersonLookup
import codelists.SettingsRepository as CodeListDownloads
import app.codelists.TextTypesSyncContext
import com.russhwolf.settings.SharedPreferencesSettings
import company.data.CompanyRepositoryImpl
import countries.data.CountriesLocalDataSourceImpl
import countries.data.CountrySettingsDataSource
import country.rounding.CountryRoundingConfigProvider
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent
import device.CashboxOpener
import device.api.ActivationSource
import device.config.DeviceGroupConfigurationLocalDataSourceImpl
import devicedata.DeviceApi
import discount2.CalculateDiscountValueUseCase
import discount2.DiscountValueCalculator
import drawers.DrawerRepositoryImpl
import fenvatec.FenvaTecSchema
import filelog.FileLogger
import filelog.LogWriter
import identity.CurrentUserProvider
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import io.ktor.client.HttpClient
import java.util.concurrent.CountDownLatch
import inactivity.InactivityHandler
import initialization.InitializeManagerSettingsUseCase
import initialization.ObserveInitializationStateUseCase
import initialization.SecondaryDevicePairer
import pairdevice.PairDevicesViewModel
import app.navigation.InitScreenViewModel
import syncapi.SynchronizationService
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardViewModel
import app.payment.methods.PaymentFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import android.app.ActivityManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import app.articles.GetArticlesTimestampUseCase
import app.notification.NotificationFactory
import app.state2.StateHolder
import app.storage.providers.LegacyStorageDataProvider
import app.storage.providers.StorageDataProvider
import app.storage3.PackageStore
import bill.payment.BillDetail
import connectivity.data.NetworkConnectivityRepository
import connectivity.data.SimInfoProvider
import devicestatus.UpdateStatusMapper
import notification.NotificationBuilder
import notificationdi.NotificationEntryPoint
import platform.information.PlatformInformationRepositoryImpl
import portal.EntryPoint
import sync.config.SynchronizationProviderConfig
import sync.config.SynchronizationProviderConfig.SynchronizationItem
import synchronization.SynchronizationEntryPoint
import app.settings3.RemoteSettingsManagerImpl
import settings.flow.SettingsHolder
import settings.sync.SettingsSynchronizationServiceImpl
import app.sync.settings.UploadSettingsComponents
import app.sync.settings.UploadSettingsUseCase
import app.download.ui.SynchronizationViewModel
import app.sync.DocumentsSynchronizationServiceImpl
import app.sync.contacts.SynchronizeContactsUseCase
import sync.unsent.SendUnsentDocumentsUseCase
import sync.unsent.SendUnsentClosuresUseCase
import sync.device.SynchronizeDeviceUseCase
import app.articles.SynchronizeArticleImagesUseCase
import app.articles.DownloadNewArticleImagesUseCase
import app.articles.DownloadArticleImageUseCase
import app.articles.DeleteOldArticleImagesUseCase
import app.bankaccounts.SynchronizeBankAccountsUseCase
import contacts.data.ContactsRepositoryImpl
import contacts.data.ContactsLocalDataSource
import customers.PersonCustomersRequest
import customers.CompanyCustomersRequest
import app.contacts2.ContactsSettingsDataSource
import synchronization2.SynchronizationServiceImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillPaymentCardInfoRepositoryImpl
import bills.converter.AppExtensions
import documents.remote.DocumentsApi
import app.websocket2.MessageCodec
import app.articles.data.ArticlesRepositoryImpl
import prices.PriceStore
import measureunits.MeasureUnitStore
import codelist.remote.RemoteDataSourceHolder
import app.measureunits.MeasureUnitsHolder
import server.codelists.quarenex.QuareNexWrapper
import app.articles2.ArticleGroupTypesRemoteDataSource
import melnonia.MelnoNiaRepositoryImpl
import sync.remote.SyncConfigHolder
import app.articles.ProtoOutput
import preferences.SettingsSource
import app.holder.CommandDispatcher
import app.appmanagement.data.AppOperationSchedulerImpl
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import network.discovery.ServiceDiscovery
import pairdevice.SelectDeviceTypeViewModel
import pairing.PairingIdProvider
import platform.serialnumber.SerialNumberPlatform
import portal.PortalUpdateStatusManager
import preferences.PreferenceStorage
import price.PriceUtils
import print.BillsComponents
import print.IxviVexService
import printers.PrintersRemoteSource
import printers.repository.PrintersRepository
import settings.SettingsBuilder
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sync.trigger.SynchronizationTriggerSender
import sync.trigger.TimeSynchronizationTriggerEventSender
import syncapi.SyncEventSource
import synchronization2.TriggerChannelProvider
import ui.resources.StringResources
import websocket.client.WebsocketClientDataSourceImpl
import websocket.client.WebsocketClientNetworkSettingsDataSource
import websocket.client.WebsocketClientRepositoryImpl

/**
 * The program's object graph, written by hand in place of generated Dagger code: one instance per
 * process, made by the Application base (marking.ClientContext). Each member is created on first
 * use and then shared, as a singleton binding is. Hilt's runtime reaches the graph as the
 * application component (EntryPoints / EntryPointAccessors.fromApplication) and, through
 * [ActivityComponentImpl], as the activity and view-model components behind hiltViewModel().
 */
class AppComponent(val application: Application) :
    GeneratedComponent,
    SingletonComponent,
    BillDetail,
    EntryPoint,
    NotificationEntryPoint,
    SynchronizationEntryPoint,
    app.config.FilesRepository,
    app.document.contract.HasDocument,
    app.appmanagement.data.AppManagementDependencies,
    app.appmanagement.data.AppManagementSources,
    app.locale.LanguageComponent {

    /**
     * The graph's IO and CPU dispatchers, which [close] stops, so that the work of an ended
     * Application goes no further in a process that runs several in turn (Robolectric: one a test);
     * on a device the process ends first.
     */
    private val ioExecutor = ClosableDispatcher(Dispatchers.IO)

    /**
     * Wraps Dispatchers.Default the same way ioExecutor wraps Dispatchers.IO; only close sets its
     * closed flag.
     */
    private val defaultExecutor = ClosableDispatcher(Dispatchers.Default)

    /**
     * Typed as a plain CoroutineDispatcher but backed by the closable wrapper, so every member
     * that takes this dispatcher stops dispatching when close runs; handing Dispatchers.IO to a
     * member directly would let its work go on after close.
     */
    val ioCoroutineDispatcher: CoroutineDispatcher = ioExecutor

    /**
     * The CPU counterpart of ioCoroutineDispatcher; the articles repository, the settings search
     * and the distribution screens take it, and it stops with close as well.
     */
    val defaultCoroutineDispatcher: CoroutineDispatcher = defaultExecutor

    /**
     * Lives as long as the process; a failing child does not cancel the others.
     */
    val ioCoroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + ioCoroutineDispatcher)

    /**
     * For CPU work that lives as long as the process.
     */
    val defaultCoroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + defaultCoroutineDispatcher)

    /**
     * For work that lives as long as the process and touches the UI.
     */
    val mainCoroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Built on first read; WorkManager.getInstance hands back the process-wide instance, so the
     * closure scheduler, the status manager and both app-operation schedulers enqueue into the
     * same queue.
     */
    val workManager: WorkManager by lazy { WorkManager.getInstance(application) }

    /**
     * The app's local key-value preferences, one file for the process.
     */
    val preferenceStorage: PreferenceStorage by lazy {
        // Private SharedPreferences under PREFERENCES_NAME; unfinishedBillsResolver opens the same
        // file again through its own SharedPreferencesSettings, so both readers see the same keys.
        PreferenceStorage(
            SharedPreferencesSettings(application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)),
            ioCoroutineDispatcher,
        )
    }

    // Providers under the names that the first commit's activity wiring (ActivityInjector) reads.
    val usbRs232DeviceManagerProvider: Provider<UsbRs232DeviceManager> =
        single { UsbRs232DeviceManager(application, ioCoroutineScope, UsbRs232DeviceDetector()) }

    /**
     * single makes every get() return the same EventSinkImpl, so the activities, view models and
     * use cases that send navigation events all share one sink; a plain Provider { EventSinkImpl()
     * } would hand each caller a separate sink.
     */
    val navigationManagerProvider: Provider<EventSink> = single { EventSinkImpl() }

    /**
     * The HTTP API client; [API_URL_PROPERTY] points it at another server.
     */
    val httpClient: HttpClient by lazy { apiHttpClient() }

    /**
     * The server API that the repositories call, on the IO dispatcher.
     */
    val apiClient: ApiClient by lazy { ApiClient(httpClient, ioCoroutineDispatcher, ApiKeyProvider()) }

    /**
     * Finding and announcing the devices of a group on the local network.
     */
    val serviceDiscovery: ServiceDiscovery by lazy {
        // The `!!` makes a missing NsdManager fail with a NullPointerException on the first read
        // of serviceDiscovery, not when the graph is built; ServiceWrapper, ServiceRegistrar and
        // ServiceBinder in the view models all wrap this one instance.
        ServiceDiscovery(NsdDiscoveryManager(application.getSystemService(NsdManager::class.java)!!))
    }

    /**
     * Typed as SyncRepository but backed by the device-group configuration kept in
     * preferenceStorage; the device-type picker, the pairing screen and the initialization state
     * read this one instance.
     */
    val deviceGroupConfiguration: SyncRepository by lazy {
        DeviceGroupConfigurationLocalDataSourceImpl(preferenceStorage, ioCoroutineDispatcher)
    }

    /**
     * One LogWriter for the process: fileLogger, the log upload and the application's field all
     * use it, so they work on the same log files.
     */
    val fileSolver: LogWriter by lazy { LogWriter(application) }

    /** Uploads the log files to the server's files API; ExportLogsWorker reaches it as an entry point. */
    val filesRepositoryImpl: app.config.FilesRepositoryImpl by lazy {
        // Builds its own FilesRemoteDataSourceImpl over the shared apiClient and httpClient;
        // operationSource and sourceFileSelector build more of them over the same two clients.
        app.config.FilesRepositoryImpl(serialNumberRepository, projectConfig, fileSolver, app.files.download.FilesRemoteDataSourceImpl(apiClient, httpClient, ioCoroutineDispatcher))
    }

    /**
     * Returns the lazy instance, so the export worker and the rest of the graph share one files
     * repository.
     */
    override fun getLogFiles(): app.config.FilesRepositoryImpl = filesRepositoryImpl

    /**
     * Receives ioCoroutineScope, so anything it launches there ends when close cancels that scope.
     */
    val fileLogger: FileLogger by lazy { FileLogger(ioCoroutineScope, fileSolver) }

    /**
     * Schedules through the shared workManager; the account entry point returns this instance, and
     * injectApplication gives it to the application inside a ContextHolder.
     */
    val norroRelScheduler: NorroRelScheduler by lazy { NorroRelScheduler(workManager) }

    /**
     * Also schedules through the shared workManager, and the application receives this instance in
     * injectApplication.
     */
    val portalUpdateStatusManager: PortalUpdateStatusManager by lazy { PortalUpdateStatusManager(workManager) }

    /**
     * Takes no graph members; injectApplication hands this instance to the application.
     */
    val bootstrapper: Bootstrapper by lazy { Bootstrapper() }

    /**
     * The platform SDK of the terminal the app runs on; a model with no SDK in the tree gets none.
     */
    val deviceEngine: DeviceEngine by lazy { app.device.other.DeviceEngineFactory.create(application) }

    /**
     * The one stream of synchronization triggers of the process.
     */
    val syncEventSource: SyncEventSource by lazy { TriggerChannelProvider() }

    /**
     * Sends into the one syncEventSource that the synchronization services read, so the timed
     * trigger sender made in injectApplication reaches the same stream.
     */
    val synchronizationTriggerSender: SynchronizationTriggerSender by lazy { SynchronizationTriggerSender(syncEventSource) }

    /**
     * Joins the stored serial number, the platform's serial through deviceEngine and a local
     * source, so the first read of this member also builds deviceEngine; statusRepository hands
     * out this same instance.
     */
    internal val serialNumberRepository: SerialNumberRepositoryImpl by lazy {
        SerialNumberRepositoryImpl(
            SerialNumberSettings(preferenceStorage, ioCoroutineDispatcher),
            SerialNumberPlatform(deviceEngine),
            SerialNumberLocalDataSource(application),
        )
    }

    /**
     * Remote activation calls go through ActivationsDataSource on the IO dispatcher, and local
     * activation state lives in activationsSettings, the same instance that pairingIdProvider
     * reads.
     */
    val activationsRepository: ActivationsRepository by lazy {
        ActivationsRepository(ActivationsDataSource(apiClient, ioCoroutineDispatcher), activationsSettings)
    }

    /**
     * A plain val, built in the constructor unlike most members; it takes no arguments, so
     * building it early pulls in nothing else.
     */
    val projectConfig: ProjectConfig = ProjectConfig()

    /**
     * The local database of bills, articles, code lists and closures.
     */
    val billDatabase: BillDatabase by lazy {
        // The same schema object goes to both the driver and the callback, so both work from one
        // schema version.
        val schema = BillDatabase.SchemaMigration.instance
        // The code lists' steps that run after some schema versions when an older database is upgraded.
        val migrations = app.codelists.data.CodeListDatabaseMigrations(countrySettings, codeListsSettings, ioCoroutineScope)
        // The callback gets the three code-list steps in this order; they are built from
        // countrySettings and codeListsSettings, so opening the bill database builds those two
        // members first, and the migrations object also holds ioCoroutineScope.
        val callback = AndroidSqliteDriver.Callback(schema, migrations.after29Migration, migrations.after44Migration, migrations.after54Migration)
        // BILL_DATABASE_NAME names the file; a new name would open an empty database and leave the
        // stored bills, articles and closures in the old file.
        val driver = AndroidSqliteDriver(schema, application, BILL_DATABASE_NAME, callback = callback)
        // ArticleImageQueries runs over the same driver as the database, so image rows and the
        // other tables share one file and one connection.
        BillDatabase(driver, ArticleImageQueries(driver, ArticleEntity.ArticleEntityAdapter()))
    }

    /**
     * The settings that the server sets for the device, kept in their own database.
     */
    val settingsDatabase: ActivationSource by lazy {
        // A separate file under SETTINGS_DATABASE_NAME with its own schema; settingsStore and
        // every RemoteSettingsManagerImpl in the graph read it through this one ActivationSource.
        ActivationSource(AndroidSqliteDriver(FenvaTecSchema, application, SETTINGS_DATABASE_NAME))
    }

    /**
     * Built on settingsDatabase.result, so the first read of settingsStore also opens the settings
     * database.
     */
    val settingsStore: SettingsStore by lazy { SettingsStoreImpl(settingsDatabase.result, ioCoroutineDispatcher) }

    /**
     * Reads its texts from the application's resources; the commands creator and every
     * ReceiptPrinter in the graph share this instance.
     */
    val stringResources: StringResources by lazy { StringResources(application) }

    /**
     * pidProvider is set inside the lazy block, before the value is handed out, so no reader sees
     * the provider without its pairing id source.
     */
    val currentUserProvider: CurrentUserProvider by lazy { ProcessUuidProvider().also { it.pidProvider = pairingIdProvider } }

    /**
     * Reads the project config and activationsSettings; currentUserProvider and billRepository's
     * TimestampIdGenerator both use this same instance.
     */
    val pairingIdProvider: PairingIdProvider by lazy {
        ActivationsPairingIdProvider(projectConfig, activationsSettings)
    }

    // Data sources that several parts of the graph read, one of each for the process.

    val activationsSettings: ActivationsSettingsDataSource by lazy {
        // Built over SettingsBuilder(application) rather than preferenceStorage;
        // activationsRepository and pairingIdProvider share it.
        ActivationsSettingsDataSource(SettingsBuilder(application), ioCoroutineDispatcher)
    }

    /**
     * Keeps its values in preferenceStorage; the bill database's migration steps and the country
     * repository both receive this instance.
     */
    val countrySettings: CountrySettingsDataSource by lazy { CountrySettingsDataSource(ioCoroutineDispatcher, preferenceStorage) }

    /**
     * Also on preferenceStorage; the migration steps, the code-list repositories and the articles
     * timestamp read this one instance.
     */
    val codeListsSettings: CodeListsSettings by lazy { CodeListsSettings(ioCoroutineDispatcher, preferenceStorage) }

    /**
     * Reads closures from billDatabase; the closure repository and the documents synchronization
     * share this one data source.
     */
    val closuresLocalDataSource: ClosuresLocalDataSource by lazy { ClosuresLocalDataSource(billDatabase, ioCoroutineDispatcher) }

    val countryRepository: CountryRepositoryImpl by lazy {
        // Joins the stored country settings, the countries and currencies requests over apiClient
        // and the countries table in billDatabase, with the serial number for the requests.
        CountryRepositoryImpl(
            countrySettings,
            CountriesRequestFactoryImpl(apiClient),
            CurrenciesRequestFactoryImpl(apiClient),
            CountriesLocalDataSourceImpl(billDatabase, ioCoroutineDispatcher),
            projectConfig,
            serialNumberRepository,
        )
    }

    /**
     * The bank accounts get their own database file, BANK_ACCOUNT_DATABASE_NAME, opened inside
     * this block; no other member opens that file.
     */
    val companyRepository: CompanyRepositoryImpl by lazy {
        CompanyRepositoryImpl(
            ioCoroutineDispatcher,
            CompanyApiHolder(apiClient),
            BankApiHolder(apiClient),
            preferenceStorage,
            BankAccountDataSource(BankAccountDatabase(AndroidSqliteDriver(BankAccountDatabase.BankAccountSchema, application, BANK_ACCOUNT_DATABASE_NAME)), ioCoroutineDispatcher),
        )
    }

    /**
     * One fiscal module client with a TCP/IP and a USB RS-232 transport; the USB side gets the
     * same device manager that usbRs232DeviceManagerProvider hands to the activities.
     */
    val nativeProtocolClient: NativeProtocolClientImpl by lazy {
        NativeProtocolClientImpl(
            settingsStore,
            TcpIpClientDependencies(ioCoroutineDispatcher),
            UsbRs232ClientDependencies(ioCoroutineDispatcher, usbRs232DeviceManagerProvider.get()),
        )
    }

    /**
     * Joins the device API, the locally stored device data and the fiscal module client;
     * deviceTypeMapper hands this instance out under another type.
     */
    val deviceService: DeviceService by lazy {
        DeviceService(
            DeviceApi(apiClient),
            projectConfig,
            DeviceLocalDataSource(ioCoroutineDispatcher, preferenceStorage),
            nativeProtocolClient,
            settingsStore,
            ioCoroutineScope,
        )
    }

    /**
     * Rounding follows the country's config, which CountryRoundingConfigProvider reads from the
     * country repository, the settings and the device service on defaultCoroutineScope; every
     * rounding use built below takes this one rounder.
     */
    val rounder: Rounder by lazy {
        VatRoundingPolicy(CountryRoundingConfigProvider(defaultCoroutineScope, countryRepository, settingsStore, deviceService))
    }

    /** The kiosk's coin machine, opened and started once for the kiosk cash screens; [close] stops its threads. */
    private val coinMachineDelegate = lazy { coin.controller.CoinController(application).also { it.initMachine() } }
    /**
     * Reading coinMachine builds the controller and calls initMachine; close asks
     * coinMachineDelegate.isInitialized first, so a graph that never used the coin machine does
     * not start it just to stop it.
     */
    val coinMachine: coin.controller.CoinController by coinMachineDelegate

    /** The kiosk's banknote recycler link, started once for the kiosk cash screens; [close] stops its threads and port. */
    private val banknoteMachineDelegate = lazy { banknote.BanknoteController(application, null).also { it.init() } }
    /**
     * BanknoteController receives null as its second argument; init runs once inside the lazy
     * block, and close stops the controller only if this delegate was initialized.
     */
    val banknoteMachine: banknote.BanknoteController by banknoteMachineDelegate

    /**
     * The code lists' tables in billDatabase; cashiers, text types, payment types, printers,
     * tables, articles and VAT groups all store through this one instance.
     */
    val codeListsLocalDataSource: CodeListsLocalDataSource by lazy { CodeListsLocalDataSource(billDatabase, ioCoroutineDispatcher) }

    /**
     * The discount calculator inside the mapper uses the same rounder as the mapper itself, so
     * item totals and discounts round alike.
     */
    val billMapper: BillMapper by lazy { BillMapper(rounder, DiscountValueCalculator(rounder, CalculateDiscountValueUseCase())) }

    val billRepository: BillRepository by lazy {
        // The low-level bill store: billDatabase, the current user, ids from TimestampIdGenerator
        // over the pairing id, and document numbers; billRepositoryImpl and the item, payment and
        // card-info repositories all wrap this one instance.
        BillRepository(
            billDatabase,
            currentUserProvider,
            TimestampIdGenerator(pairingIdProvider),
            billDocumentNumberProvider,
            ioCoroutineDispatcher,
        )
    }

    /**
     * Keeps its state in preferenceStorage; billRepository and the closure's withdrawals share it,
     * so both draw from the same numbering.
     */
    val billDocumentNumberProvider: BillDocumentNumberProvider by lazy { BillDocumentNumberProvider(preferenceStorage) }

    /**
     * AppExtensions hands it the waiter-link repository and ioCoroutineScope, so the first read of
     * billRepositoryImpl also builds lorreRelRepository and its websocket client.
     */
    val billRepositoryImpl: BillRepositoryImpl by lazy { BillRepositoryImpl(billRepository, AppExtensions(lorreRelRepository, ioCoroutineScope), billMapper, settingsStore) }

    /**
     * A thin layer over the shared billRepository, with no state of its own in this graph.
     */
    val billPaymentRepository: BillPaymentRepositoryImpl by lazy { BillPaymentRepositoryImpl(billRepository) }

    /**
     * Also over billRepository, and maps items through billMapper, so item amounts use the shared
     * rounder.
     */
    val billItemRepository: BillItemRepositoryImpl by lazy { BillItemRepositoryImpl(billRepository, billMapper) }

    val personLookup: PersonLookup by lazy {
        // Built from the local code lists and their settings, a remote source over apiClient, and
        // the serial number and project config for the request; it is the first entry that a
        // code-lists synchronization runs.
        PersonLookup(
            codeListsLocalDataSource,
            codeListsSettings,
            EventPayloadHolder(apiClient),
            serialNumberRepository,
            projectConfig,
        )
    }

    /**
     * Typed as SettingsViewModelDelegate and backed by AuthRepositoryImpl over personLookup; every
     * authRepository reader in the graph shares this one instance.
     */
    val authRepository: SettingsViewModelDelegate by lazy { AuthRepositoryImpl(personLookup) }

    /**
     * The barcode scanner of the terminal the app runs on: the platform SDK's scanner of a Vellerel
     * or DorvoVan terminal, the camera on any other device.
     */
    val barcodeScanner: BarcodeScanning by lazy {
        // Chosen once per process from DeviceTypeDetector.DEVICE_TYPE; a PAX model falls into the
        // else branch with every other device, so it gets the camera scanner with its own
        // ScannerSession.
        val engine = when (DeviceTypeDetector.DEVICE_TYPE) {
            is TerminalModel.VellerelModel -> VellerelScanner(application)
            is TerminalModel.DorvoVanModel -> DorvoVanDeviceScanner(application)
            else -> OtherDeviceScanner(application, ScannerSession(application))
        }
        // The chosen engine is wrapped with the IO dispatcher; the login, the invoice and the
        // distribution screen all take this one scanner.
        LocalBarcodeScannerImpl(engine, ioCoroutineDispatcher)
    }

    /** The text types code list (texts of cancellations, reasons, notes). */
    internal val textTypesRepository: TextTypesSyncContext by lazy {
        // Receives defaultCoroutineScope, so anything it launches there ends when close cancels
        // that scope; the cancellation and notes screens read texts through it.
        TextTypesSyncContext(defaultCoroutineScope, apiClient, serialNumberRepository, projectConfig, codeListsLocalDataSource, codeListsSettings)
    }

    /**
     * The code lists that a code-lists synchronization downloads, in order: cashiers, texts,
     * printers, payment types, the articles with their VAT groups, then the restaurant tables.
     */
    init {
        // The list is global, not part of this graph; clearing it first means a second graph in
        // the same process replaces the previous graph's six entries instead of adding six more
        // after them.
        CodeListDownloads.all.clear()
        // These lambdas read paymentTypesRepository, tablesRepository and printersRepository,
        // whose lazy delegates are declared below this init block and are not yet set while it
        // runs; they work only because nothing calls them before the constructor has finished.
        CodeListDownloads.all += listOf(
            { force: Boolean -> personLookup.synchronize(force) },
            { force: Boolean -> textTypesRepository.synchronize(force) },
            { _: Boolean -> printersRepository.synchronize() },
            { _: Boolean ->
                kotlinx.coroutines.flow.flow<app.status.LoadState<Unit, app.status.PaymentError>> {
                    // Each call builds a new synchronizer over the shared repository that emits
                    // into this flow's collector; nothing runs until the flow is collected.
                    paymenttypes.PaymentTypesSynchronizer(paymentTypesRepository).synchronize(this)
                }
            },
            { force: Boolean -> (articleRepository as ArticlesRepositoryImpl).observeDownloadFlag(force) },
            { _: Boolean ->
                kotlinx.coroutines.flow.flow<app.status.LoadState<Unit, app.status.PaymentError>> {
                    // Same shape as the payment types entry: a new continuation per call over the
                    // shared tables repository, run only when collected.
                    app.tables.sync.TablesSynchronizeContinuation(tablesRepository).synchronize(this)
                }
            },
        )
    }

    /** The payment types code list, as the synchronization stores it and checkout reads it. */
    val paymentTypesRepository: paymenttypes.PaymentTypesRepositoryImpl by lazy {
        // The shared instance; the checkout and day-deposit view models each build their own
        // PaymentTypesRepositoryImpl with the same arguments instead of reading this one.
        paymenttypes.PaymentTypesRepositoryImpl(
            ioCoroutineDispatcher, payment.types.PaymentTypesSource(apiClient), serialNumberRepository, projectConfig,
            codeListsLocalDataSource, codeListsSettings,
        )
    }

    /** The restaurant tables and their groups, from the tables code list. */
    val tablesRepository: app.tables.sync.TablesRepositoryImpl by lazy {
        // Downloads the tables over apiClient and stores them through codeListsLocalDataSource;
        // the tables setup, the open tabs and the code-lists synchronization share it.
        app.tables.sync.TablesRepositoryImpl(ioCoroutineDispatcher, apiClient, serialNumberRepository, projectConfig, codeListsLocalDataSource)
    }

    val printersRepository: PrintersRepository by lazy {
        // Downloads printers over PrintersRemoteSource and stores them with the code lists; the
        // order repository, the receipt service and the peripherals settings share this one
        // instance.
        PrintersRepository(ioCoroutineDispatcher, PrintersRemoteSource(apiClient), serialNumberRepository, codeListsLocalDataSource, projectConfig)
    }

    val websocketClientNetworkSettings: WebsocketClientNetworkSettingsDataSource by lazy {
        // Reads both preferenceStorage and settingsStore; the websocket client's data source and
        // repository get this same instance.
        WebsocketClientNetworkSettingsDataSource(ioCoroutineDispatcher, preferenceStorage, settingsStore)
    }

    val lorreRelRepository: LorreRelRepository by lazy {
        // Layered from the bottom up: the message codec and network settings form the websocket
        // data source, the repository adds the serial number, LorreRelClient adds the DTO
        // serializer, and this repository sits on top, each layer on the IO dispatcher.
        LorreRelRepository(
            LorreRelClient(
                WebsocketClientRepositoryImpl(
                    WebsocketClientDataSourceImpl(MessageCodec(), ioCoroutineDispatcher, websocketClientNetworkSettings),
                    serialNumberRepository,
                    websocketClientNetworkSettings,
                    ioCoroutineDispatcher,
                ),
                LorreRelDtoSerializerImpl(),
                ioCoroutineDispatcher,
            ),
            ioCoroutineDispatcher,
        )
    }

    /**
     * BillOrderRepository takes a PaymentFlows and reads none of its flows; nothing in the tree says
     * what they carry, so they emit nothing.
     */
    private val unreadPaymentFlows = object : PaymentFlows {
        // emptyFlow completes at once without emitting, so a collector of any of the three flows
        // ends immediately.
        override val primaryFlow: Flow<*> = emptyFlow<Nothing>()
        override val secondaryFlow: Flow<*> = emptyFlow<Nothing>()
        override val tertiaryFlow: Flow<*> = emptyFlow<Nothing>()
    }

    val billOrderRepository: BillOrderRepository by lazy {
        // Takes both bill repositories, the printers and the waiter link; the receipt service, the
        // failed-print screens and every order-creating use case share this instance.
        BillOrderRepository(billRepositoryImpl, billRepository, billMapper, settingsStore, unreadPaymentFlows, printersRepository, lorreRelRepository)
    }

    /**
     * Reads the country repository; printers, menus, closures and the activation screens take it
     * for the country's configuration.
     */
    val countryConfigMapper: CountryConfigMapper by lazy { CountryConfigMapper(countryRepository) }

    /** The money back of a bill's payments over its total (the printout's and the cancellation's). */
    val roundingAdjustment: RoundingAdjustment by lazy { RoundingAdjustment(BillPaymentsRounding(PaymentMethodRounding(rounder)), rounder) }

    val nativeProtocolCommandsCreator: NativeProtocolCommandsCreatorImpl by lazy {
        // Builds the fiscal module's commands from texts, prices, the pairing id, rounding and the
        // country config; it receives mainCoroutineScope, which close cancels.
        NativeProtocolCommandsCreatorImpl(
            stringResources,
            PriceUtils,
            pairingIdProvider,
            mainCoroutineScope,
            countryConfigMapper,
            roundingAdjustment,
            IsBillFiscalizedUseCase(billItemRepository, countryRepository),
            projectConfig,
            currentUserProvider,
            rounder,
        )
    }

    val articleRepository: ArticleRepository by lazy {
        // One articles repository over defaultCoroutineDispatcher with a remote source for each
        // kind of article data; the init block and the VAT dialog cast it to
        // ArticlesRepositoryImpl, which holds only as long as this block builds that class.
        ArticlesRepositoryImpl(
            defaultCoroutineDispatcher,
            codeListsLocalDataSource,
            codeListsSettings,
            PriceStore(apiClient),
            MeasureUnitStore(apiClient),
            RemoteDataSourceHolder(apiClient),
            projectConfig,
            serialNumberRepository,
            MeasureUnitsHolder(apiClient),
            QuareNexWrapper(apiClient),
            ArticleGroupTypesRemoteDataSource(apiClient),
            melnoNiaRepository,
            ProtoOutput(application),
            SettingsSource(apiClient),
            settingsStore,
            deviceService,
        )
    }

    val receiptPrintService: ReceiptPrintService by lazy {
        // The bills' printing pieces (fiscal client, commands creator, texts) come in one
        // BillsComponents, with the repositories the receipt needs beside it.
        ReceiptPrintService(
            BillsComponents(nativeProtocolClient, nativeProtocolCommandsCreator, application, stringResources),
            billRepositoryImpl,
            billOrderRepository,
            printersRepository,
            personLookup,
            articleRepository,
        )
    }

    val ixviVexService: IxviVexService by lazy {
        // Receives ioCoroutineScope, the order repository, the settings and the receipt service;
        // the application gets this instance in injectApplication.
        IxviVexService(ioCoroutineScope, billOrderRepository, authRepository, settingsStore, receiptPrintService)
    }

    val closureRepository: ClosureRepositoryImpl by lazy {
        // Joins the closures' data source with the closure settings and the country settings; the
        // closure use cases and view models share it.
        ClosureRepositoryImpl(
            closuresLocalDataSource,
            closuresSettings,
            countrySettings,
        )
    }

    /**
     * Keeps its values in preferenceStorage; checkNorroRelUseCase and the closure repository read
     * the same instance.
     */
    val closuresSettings: ClosuresSettingsLocalDataSourceImpl by lazy { ClosuresSettingsLocalDataSourceImpl(preferenceStorage, ioCoroutineDispatcher) }

    /**
     * Drawers stored in billDatabase; the sales summary and the withdrawals share this one
     * repository.
     */
    val drawerRepository: DrawerRepositoryImpl by lazy { DrawerRepositoryImpl(DrawersDataSource(billDatabase, ioCoroutineDispatcher)) }

    val salesSummaryCalculator: SalesSummaryCalculator by lazy {
        // Totals drawn from bills, items, payments and card info, the closures, the drawers and
        // the fiscal module, rounded with the shared rounder; balances, closure prints and
        // withdrawals share it.
        SalesSummaryCalculator(
            billRepositoryImpl,
            billItemRepository,
            billPaymentRepository,
            BillPaymentCardInfoRepositoryImpl(billRepository),
            closureRepository,
            rounder,
            drawerRepository,
            nativeProtocolClient,
            countryConfigMapper,
            companyRepository,
        )
    }

    /**
     * The daily closure: what the automatic closure worker runs.
     */
    val checkNorroRelUseCase: CheckNorroRelUseCase by lazy {
        // Its closure steps come from withdrawalsClosureDependencies; the state entry point
        // returns this same instance to the closure worker.
        CheckNorroRelUseCase(
            ClosureDependencies(ioCoroutineDispatcher, settingsStore),
            withdrawalsClosureDependencies,
            closuresSettings,
            closureRepository,
            billRepositoryImpl,
            settingsStore,
        )
    }

    /** The current closure's id; opens the next closure when the last one is closed. */
    val getCurrentClosureIdUseCase: GetCurrentClosureIdUseCase by lazy { GetCurrentClosureIdUseCase(closureRepository) }

    /** Cash deposits and withdrawals: a document at the fiscal module, then a stored bill. */
    val financialOperationUseCase: FinancialOperationNativeProtocolUseCase by lazy {
        // Each build makes its own PaymentWithdrawal and reference-code provider; the withdrawal
        // view model and the automatic withdrawals share this one use case.
        FinancialOperationNativeProtocolUseCase(
            currentUserProvider,
            projectConfig,
            nativeProtocolClient,
            PaymentWithdrawal(rounder, currentUserProvider, billRepositoryImpl, billPaymentRepository, authRepository, nativeProtocolClient),
            ReferenceCodeProviderImpl(ReferenceCodeDataSource(ioCoroutineDispatcher, preferenceStorage), ReferenceCodeConfigProvider(deviceService)),
            settingsStore,
            CashboxOpener(application),
        )
    }

    /** The drawer's balance per payment method in the current closure. */
    val getDrawerBalanceUseCase: GetDrawerBalanceUseCase by lazy { GetDrawerBalanceUseCase(salesSummaryCalculator, getCurrentClosureIdUseCase) }

    /** The daily closure: the automatic withdrawals, the closure's printout and its closing. */
    val withdrawalsClosureDependencies: WithdrawalsClosureDependencies by lazy {
        // The automatic withdrawals inside reach back to financialOperationUseCase and
        // getDrawerBalanceUseCase, so the first read of this member builds both;
        // checkNorroRelUseCase and the daily closure view model share it.
        WithdrawalsClosureDependencies(
            closureRepository,
            getCurrentClosureIdUseCase,
            nativeProtocolClient,
            drawerRepository,
            salesSummaryCalculator,
            billDocumentNumberProvider,
            printClosureDependencies,
            settingsStore,
            DoAutomaticWithdrawalsUseCase(
                WithdrawPaymentTypesUseCase(financialOperationUseCase),
                getCurrentClosureIdUseCase,
                settingsStore,
                getDrawerBalanceUseCase,
            ),
        )
    }

    val printClosureDependencies: PrintClosureDependencies by lazy {
        // The closure's printout: the fiscal client, the sales totals, a ReceiptPrinter for the
        // texts and the current user.
        PrintClosureDependencies(nativeProtocolClient, salesSummaryCalculator, ReceiptPrinter(stringResources, countryConfigMapper), currentUserProvider)
    }

    /**
     * The device's location, as the GPS reports it, and the last one stored.
     */
    val locationRepository: ScannerBackend by lazy {
        // The LocationManager is looked up on every isEnabled read, and a null manager counts as
        // disabled.
        val gps = object : StateFlags {
            private val manager get() = application.getSystemService(LocationManager::class.java)
            override val isEnabled: Boolean get() = manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
            // isVisible mirrors isEnabled, so the GPS counts as visible exactly when its provider
            // is on.
            override val isVisible: Boolean get() = isEnabled
        }
        // Joins the live GPS source with the last location kept in preferenceStorage; home and the
        // location sender share this repository.
        LocationSettingsRepository(LegacyLocationSource(application, gps), LocationSettingsDataSource(ioCoroutineDispatcher, preferenceStorage))
    }

    /**
     * The app operations (installs, updates, file downloads) that the management server plans,
     * kept in their own database.
     */
    internal val appOperationsRepository: AppManagementRepositoryImpl by lazy {
        // From Android 10 (API 29) packages go under the downloads path, before that under the
        // packages directory; appPackagesFolder makes the same choice.
        val packagesFolder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) DownloadsPackagesPathProvider() else PackagesDirectoryProvider()
        // The operations live in their own database, APP_DATABASE_NAME, and the repository checks
        // through deviceEngine and the storage provider whether a package is already on the
        // device.
        AppManagementRepositoryImpl(
            ioCoroutineScope,
            AppManagementDataSourceImpl(
                AndroidSqliteDriver(AppDatabaseImpl.SchemaCallback, application, APP_DATABASE_NAME),
                ioCoroutineDispatcher,
            ),
            deviceEngine,
            AppPackageExistenceUseCase(UploadRequest(storageProvider, packagesFolder), DoesLocalFileExistUseCase()),
        )
    }

    /**
     * The app operations that the management server's update config plans (pre-activation and
     * runtime), and the results of runtime operations sent back.
     */
    internal val appOperationRepository: app.appmanagement.data.AppOperationRepositoryImpl by lazy {
        // The initialization checker is built from observeInitializationState, so the first read
        // of this member also builds the whole initialization chain.
        app.appmanagement.data.AppOperationRepositoryImpl(
            initialization.InitializationChecker(observeInitializationState),
            app.update.UpdateConfigRemote(apiClient, app.api.AppOperationApiClient(httpClient, ioCoroutineDispatcher)),
            serialNumberRepository,
        )
    }

    /** Where the packages of app operations are downloaded to. */
    private val appPackagesFolder: UploadRequest by lazy {
        // Uses the shared storageProvider and the same API-level choice of folder as
        // appOperationsRepository.
        UploadRequest(storageProvider, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) DownloadsPackagesPathProvider() else PackagesDirectoryProvider())
    }

    // The app management workers' entry points: the planned operations checked against
    // the device, their store, the status reports, the scheduling of the next check and the downloads.
    override val operationSource: appmanagement.usecase.ValidatedRuntimeOperationsUseCase
        get() = appmanagement.usecase.ValidatedRuntimeOperationsUseCase(
            appOperationRepository,
            appmanagement.usecase.OperationStatusMapper(platformInformationRepository),
            app.server.files.GetRemoteFileSizeUseCase(app.files.download.FilesRemoteDataSourceImpl(apiClient, httpClient, ioCoroutineDispatcher)),
        )
    /**
     * Returns the shared appOperationsRepository under the entry point's type, unlike
     * operationSource just above, which builds a new use case on every read.
     */
    override val operationDao: app.bills.data.BillsDataSource get() = appOperationsRepository
    /**
     * A new RuntimeStatusSender on every read, each over the shared appOperationRepository.
     */
    override val fileDao: appmanagement.usecase.RuntimeStatusSender get() = appmanagement.usecase.RuntimeStatusSender(appOperationRepository)
    /**
     * Lazy instead of a get() getter: appDao.value, every versionDao and the runtime management
     * view model all use one AppOperationSchedulerImpl.
     */
    override val appDao: Lazy<app.bills.data.BillSyncListener> = lazy { AppOperationSchedulerImpl(workManager) }
    /**
     * A new CommandDispatcher on every read, but each one wraps appDao.value, so all of them
     * schedule through the same scheduler.
     */
    override val versionDao: CommandDispatcher get() = CommandDispatcher(appDao.value)
    /**
     * Rebuilt on every read: a new download chain with two FilesRemoteDataSourceImpl instances
     * over the shared clients, saving into appPackagesFolder.
     */
    override val sourceFileSelector: app.packagefiles.DownloadAppPackageUseCase
        get() = app.packagefiles.DownloadAppPackageUseCase(
            appPackagesFolder,
            app.storage.usecase.DownloadFileToStorageUseCase(
                app.storage.usecase.FileStorage(),
                app.storage.usecase.DownloadFileWithProgressRemoteDataSource(app.files.download.FilesRemoteDataSourceImpl(apiClient, httpClient, ioCoroutineDispatcher)),
                app.storage.usecase.DoesLocalFileExistUseCase(),
                app.server.files.GetRemoteFileSizeUseCase(app.files.download.FilesRemoteDataSourceImpl(apiClient, httpClient, ioCoroutineDispatcher)),
            ),
        )

    /** The device's state as the settings' device info and waiter-link settings show it. */
    val settingsDeviceInfoUseCase: domain.settings.device.SettingsDeviceInfoUseCase by lazy {
        // Reads platform, company, activation, network and bill state, plus a store of offline
        // fiscal documents over preferenceStorage; the settings' device info and waiter-link
        // delegate share it.
        domain.settings.device.SettingsDeviceInfoUseCase(
            platformInformationRepository, companyRepository, activationsRepository, clientRegistry, billRepositoryImpl,
            OfflineFiscalDocumentsStore(preferenceStorage, ioCoroutineDispatcher),
        )
    }

    /** The way into the checkout (the bill's items merged, its payment marked started), its route sent through [navigator]. */
    fun navigateToCheckoutUseCase(navigator: app.events.EventSink) = sale.overview.usecase.NavigateToCheckoutUseCase(
        navigator, app.bills.usecase.AggregateBillItemsUseCase(billItemRepository),
        app.bills.usecase.SetPaymentStartedUseCase(settingsStore, app.bills.usecase.CancelRepositoryHolder(lorreRelRepository), billRepositoryImpl),
    )

    /** Reports a bill paid here to the waiter host, when this device is its client. */
    val lorreRelSyncUseCase: app.bills.usecase.LorreRelSyncUseCase by lazy {
        // Built from a ReceiptSyncRepository over both bill repositories and the order repository,
        // plus the waiter link; the unfinished-bill processors in the resolver and in the checkout
        // use it.
        app.bills.usecase.LorreRelSyncUseCase(
            bills.data.repository.ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository), lorreRelRepository,
        )
    }

    /**
     * Finishes the bills that the fiscal module printed while the app was not there to see it.
     */
    val unfinishedBillsResolver: UnfinishedBillsResolver by lazy {
        // The non-tax number provider stores through a SharedPreferencesSettings opened on
        // PREFERENCES_NAME, the same file preferenceStorage uses, and receives ioCoroutineScope.
        UnfinishedBillsResolver(
            billRepositoryImpl,
            nativeProtocolClient,
            UnfinishedBillProcessor(billRepositoryImpl, billPaymentRepository, lorreRelSyncUseCase),
            GetDigitalPaymentInfoUseCase(nativeProtocolClient, billRepositoryImpl, billPaymentRepository),
            GetNonTaxDocumentNumberUseCase(
                NonTaxNumberProvider(
                    BillsRequestHandler(
                        SharedPreferencesSettings(application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)),
                        ioCoroutineDispatcher,
                        ioCoroutineScope,
                    ),
                ),
                billRepositoryImpl,
                billPaymentRepository,
            ),
            GetProcessedVatInfoUseCase(nativeProtocolClient),
        )
    }

    /** Adds a payment chosen at checkout to the bill, rounded for its method. */
    val addSelectedPaymentToBillUseCase: app.bills.usecase.AddSelectedPaymentToBillUseCase by lazy {
        // Builds two PaymentUseCase instances, one direct and one inside the rounding update; both
        // take no arguments.
        app.bills.usecase.AddSelectedPaymentToBillUseCase(
            billRepositoryImpl, billPaymentRepository, checkout.presentation.PaymentUseCase(), rounder, currentUserProvider,
            app.bills.usecase.FiscalOperationPaymentTypesValidator(),
            app.bills.usecase.UpdateBillRoundingUseCase(billRepositoryImpl, billPaymentRepository, checkout.presentation.PaymentUseCase(), rounder),
        )
    }

    /** Finishes a sale at checkout: the order, the receipt at the fiscal module, the stored bill. */
    val checkoutUseCase: app.bills.usecase.CheckoutUseCase by lazy {
        // billRepositoryImpl fills two parameters; the last two arguments go by name, and
        // everything before them must keep the constructor's order.
        app.bills.usecase.CheckoutUseCase(
            currentUserProvider,
            billRepositoryImpl,
            billRepositoryImpl,
            billPaymentRepository,
            billItemRepository,
            BillPaymentsRounding(PaymentMethodRounding(rounder)),
            UnfinishedBillProcessor(billRepositoryImpl, billPaymentRepository, lorreRelSyncUseCase),
            app.bills.usecase.IsEnoughMoneyInDrawerUseCase(getDrawerBalanceUseCase, settingsStore),
            bill.order.CreateNewOrderForBillUseCase(
                billItemRepository,
                billOrderRepository,
                bill.order.PrintStatusChecker(settingsStore),
                bill.order.CreateNewShopScopedOrderNumberUseCase(billOrderRepository),
                bill.order.DateMatrixUtils,
            ),
            app.melnonia.check.InterpreterVatCheck(
                nativeProtocolClient,
                melnoNiaRepository,
                settingsStore,
            ),
            settingsStore,
            app.billprint.FdCopyQuery(nativeProtocolClient),
            app.billprint.PrintBillUseCase(nativeProtocolClient, nativeProtocolClient, nativeProtocolCommandsCreator),
            GetDigitalPaymentInfoUseCase(nativeProtocolClient, billRepositoryImpl, billPaymentRepository),
            GetProcessedVatInfoUseCase(nativeProtocolClient),
            currentClosureId = getCurrentClosureIdUseCase,
            orderRepository = billOrderRepository,
        )
    }

    /** Cancels a printed bill with a cancellation document at the fiscal module. */
    val cancelBillUseCase: app.bills.usecase.CancelBillUseCase by lazy {
        // Builds the cancellation document with BillCancellationCreator and takes checkoutUseCase,
        // the same instance the checkout screens use.
        app.bills.usecase.CancelBillUseCase(
            billRepositoryImpl,
            app.bills.usecase.BillCancellationCreator(billRepositoryImpl, billItemRepository, billPaymentRepository, authRepository, currentUserProvider, rounder, roundingAdjustment),
            checkoutUseCase,
        )
    }

    /** Prints a copy of a stored bill's document at the fiscal module; the document detail's copy print calls it. */
    val printCopyOfBillUseCase: app.billprint.PrintCopyOfBillUseCase by lazy {
        // Prints through its own PrintBillUseCase, which receives the fiscal client in two
        // parameters, and the shared commands creator.
        app.billprint.PrintCopyOfBillUseCase(
            billRepositoryImpl, billItemRepository, billPaymentRepository, settingsStore,
            app.billprint.PrintBillUseCase(nativeProtocolClient, nativeProtocolClient, nativeProtocolCommandsCreator),
        )
    }

    /** The bill being built, as the sale and checkout screens share it (the selected bill and its flows). */
    val billManager: app.bills.BillManagerImpl by lazy {
        // The delete use case inside builds its own order creator and park use case; the checkout,
        // order sale, order checkout and bill note screens all share this manager.
        app.bills.BillManagerImpl(
            billRepositoryImpl, billItemRepository, billPaymentRepository,
            app.bills.usecase.DeleteBillUseCase(
                settingsStore, billRepositoryImpl, billItemRepository, app.bills.usecase.BillRepositoryHolder(lorreRelRepository),
                app.billing.update.UpdateOrderRemovalUseCase(billItemRepository, billOrderRepository),
                bill.order.CreateNewOrderForBillUseCase(
                    billItemRepository, billOrderRepository, bill.order.PrintStatusChecker(settingsStore),
                    bill.order.CreateNewShopScopedOrderNumberUseCase(billOrderRepository), bill.order.DateMatrixUtils,
                ),
                bill.order.OrderCreationInProgressUseCase(billOrderRepository),
                billing.park.ParkBillOnPrimaryDeviceUseCase(
                    bills.data.repository.ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository), lorreRelRepository,
                ),
            ),
        )
    }

    /** The withdrawal's view model, with its own scope. */
    private fun withdrawViewModel(): ViewModel {
        // A new scope per view model, on Dispatchers.Main.immediate with a SupervisorJob; the view
        // model and its five delegates all get this same scope, so they run and end together.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        return withdraw.presentation.WithdrawViewModel(
            financialOperationUseCase,
            app.evvovio.PaymentTypesUseCase(paymentTypesRepository.paymentTypesFlow, payment2.PaymentType.PaymentMethod.withdrawalTypes),
            garverex.delegate.BalanceVmDelegateImpl(getDrawerBalanceUseCase, scope),
            garverex.delegate.ReasonsVmDelegateImpl(app.evvovio.ReasonsRepositoryHolder(textTypesRepository), scope),
            garverex.delegate.PrintDocumentCopyVmDelegateImpl(app.billprint.FdCopyQuery(nativeProtocolClient), scope),
            getCurrentClosureIdUseCase,
            app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()),
            scope,
        )
    }

    /** The checkout view model (compact or expanded layout, as the checkout route picks), with its own scope. */
    private fun checkoutViewModel(handle: SavedStateHandle, expanded: Boolean): ViewModel {
        // One function serves both checkout keys: the compact key calls it with expanded = false,
        // the expanded key with true; the scope is new for each view model.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        // A new payment types repository per checkout view model, not the shared
        // paymentTypesRepository.
        val paymentTypes = paymenttypes.PaymentTypesRepositoryImpl(
            ioCoroutineDispatcher, payment.types.PaymentTypesSource(apiClient), serialNumberRepository, projectConfig,
            codeListsLocalDataSource, codeListsSettings,
        )
        // One copy query shared by the view model; the fiscal client it wraps is the graph's one
        // instance.
        val fdCopy = app.billprint.FdCopyQuery(nativeProtocolClient)
        // The sale forwarder wraps the shared navigation sink, so checkout's routes reach the same
        // listener as everything else.
        val navigator = app.navigation2.SaleNavigatorForwarder(navigationManagerProvider.get())
        // The delegate shares the view model's scope and billManager, so it works on the same
        // selected bill.
        val renteVel = app.rentevel.presentation.RenteVelVmDelegateImpl(
            scope, settingsStore, billManager,
            app.bills.usecase.CreateRenteVelUseCase(billRepositoryImpl, billItemRepository, nativeProtocolCommandsCreator, nativeProtocolClient),
        )
        // A new PaymentTerminal per view model over the shared fiscal client.
        val terminal = terminal.PaymentTerminal(nativeProtocolClient)
        val toasts = app.ui.toast.ToastMessenger(application)
        // Remaining amount and all-paid checks both use the shared rounder, so they agree with the
        // amounts the payments were rounded to.
        val remaining = checkout.presentation.RemainingAmountUseCase(rounder)
        val allPaid = app.bills.usecase.AllRequiredPaymentAddedUseCase(billRepositoryImpl, billPaymentRepository, billItemRepository, rounder)
        val payments = app.bills.usecase.GetPaymentsForBillUseCase(
            paymentTypes, billRepositoryImpl, settingsStore, ioCoroutineDispatcher, fiscal.IsQrPaymentEnabledNativeProtocolUseCase(nativeProtocolClient),
        )
        // Marks the payment cancelled, with the waiter link through PaymentRepositoryHolder.
        val cancel = app.bills.usecase.SetPaymentCanceledUseCase(settingsStore, app.bills.usecase.PaymentRepositoryHolder(lorreRelRepository), billRepositoryImpl)
        val rounding = app.bills.usecase.UpdateBillRoundingUseCase(billRepositoryImpl, billPaymentRepository, checkout.presentation.PaymentUseCase(), rounder)
        // The drawer delegate shares the view model's scope and sends the open command through the
        // shared fiscal client.
        val drawer = app.presentation.viewmodel.OpenDrawerVmDelegateImpl(scope, fiscal.SendOpenDrawerCommandUseCase(nativeProtocolClient))
        val draroNo = app.bills.discount.IsDraroNoEnabledUseCase(billRepositoryImpl, settingsStore)
        val items = app.bills.discount.BillItemSource(billRepositoryImpl)
        // Both branches pass the same 23 arguments in the same order; a change to either
        // constructor must be made in both calls.
        return if (expanded) {
            checkout.presentation.CheckoutExpandedScreenViewModel(
                fdCopy, navigator, rounder, renteVel, terminal, toasts, handle, remaining, checkout.presentation.PaymentUseCase(),
                ioCoroutineDispatcher, scope, billManager, addSelectedPaymentToBillUseCase, allPaid, checkoutUseCase, payments, cancel,
                rounding, bill.sections.BillSectionBuilder, drawer, inactivityHandler, draroNo, items,
            )
        } else {
            checkout.presentation.CheckoutCompactScreenViewModel(
                fdCopy, navigator, rounder, renteVel, terminal, toasts, handle, remaining, checkout.presentation.PaymentUseCase(),
                ioCoroutineDispatcher, scope, billManager, addSelectedPaymentToBillUseCase, allPaid, checkoutUseCase, payments, cancel,
                rounding, bill.sections.BillSectionBuilder, drawer, inactivityHandler, draroNo, items,
            )
        }
    }

    /** Bill splitting: the bill being split, and its start, stop and item moves. */
    val elreTroSettingsStorage: app.bills.ElreTroSettingsStorage by lazy { app.bills.ElreTroSettingsStorage(preferenceStorage) }
    /**
     * Starts the split with the shared storage and the item aggregation over the shared item
     * repository.
     */
    val startElreTroUseCase: elretro.StartElreTroUseCase by lazy {
        elretro.StartElreTroUseCase(elreTroSettingsStorage, app.bills.usecase.AggregateBillItemsUseCase(billItemRepository))
    }
    /**
     * The shared stop use case, which moveBillItemToBillUseCase also receives.
     */
    val stopElreTroUseCase: elretro.StopElreTroUseCase by lazy { elretro.StopElreTroUseCase(elreTroSettingsStorage) }
    val moveBillItemToBillUseCase: elretro.MoveBillItemToBillUseCase by lazy {
        // Gets the shared elreTroSettingsStorage and stopElreTroUseCase, so it works on the same
        // split state as the start and stop use cases.
        elretro.MoveBillItemToBillUseCase(billItemRepository, elreTroSettingsStorage, elretro.Delayer(), stopElreTroUseCase)
    }

    /**
     * Runs with mainCoroutineScope, the auth repository and the settings; StandardActivity and
     * both checkout layouts share this one instance.
     */
    val inactivityHandler: InactivityHandler by lazy { InactivityHandler(mainCoroutineScope, authRepository, settingsStore) }

    /**
     * Where the device stands on start: activated, paired, and with its country and company known.
     */
    val observeInitializationState: ObserveInitializationStateUseCase by lazy {
        // Joins device, country, activation, serial number, company and device-group state; the
        // start screen, the standard mode, the base activity, the synchronization service and the
        // app operation checker all read this one instance.
        ObserveInitializationStateUseCase(
            deviceService,
            countryRepository,
            activationsRepository,
            serialNumberRepository,
            companyRepository,
            deviceGroupConfiguration,
            ioCoroutineDispatcher,
        )
    }

    /**
     * The `!!` fails on the first read if the system has no ConnectivityManager; the network
     * repositories share this instance.
     */
    val connectivityManager: ConnectivityManager by lazy { application.getSystemService(ConnectivityManager::class.java)!! }

    /**
     * Sends the device's documents and settings and fetches code lists, images, contacts, bank
     * accounts and the device state, on the triggers of [syncEventSource].
     */
    val synchronizationService: SynchronizationService by lazy {
        // One remote settings manager and one settings holder feed both the settings
        // synchronization and the two upload components built below it.
        val remoteSettingsManager = RemoteSettingsManagerImpl(settingsDatabase, ioCoroutineDispatcher)
        val settingsHolder = SettingsHolder(apiClient)
        // The settings screen and the synchronization dialog cast this member to
        // SynchronizationServiceImpl, and its settingsSync to SettingsSynchronizationServiceImpl;
        // building another type here would make those casts throw.
        SynchronizationServiceImpl(
            ioCoroutineDispatcher,
            ioCoroutineScope,
            synchronizationConfig,
            observeInitializationState,
            SettingsSynchronizationServiceImpl(
                ioCoroutineDispatcher,
                remoteSettingsManager,
                preferenceStorage,
                syncEventSource,
                clientRegistry,
                UploadSettingsComponents(preferenceStorage, serialNumberRepository, settingsHolder, projectConfig, remoteSettingsManager),
                UploadSettingsUseCase(preferenceStorage, serialNumberRepository, settingsHolder, projectConfig, remoteSettingsManager),
            ),
            DocumentsSynchronizationServiceImpl(
                ioCoroutineDispatcher,
                syncEventSource,
                clientRegistry,
                billRepositoryImpl,
                closuresLocalDataSource,
                SendUnsentDocumentsUseCase(billRepositoryImpl, serialNumberRepository, activationsRepository, DocumentsApi(apiClient)),
                SendUnsentClosuresUseCase(closureRepository, closuresLocalDataSource, serialNumberRepository, activationsRepository, DocumentsApi(apiClient)),
            ),
            syncEventSource,
            synchronizationTriggerSender,
            settingsStore,
            clientRegistry,
            SynchronizeDeviceUseCase(deviceService, serialNumberRepository, companyRepository),
            SynchronizeArticleImagesUseCase(
                articleRepository,
                DownloadNewArticleImagesUseCase(application, DownloadArticleImageUseCase(application, httpClient)),
                DeleteOldArticleImagesUseCase(application),
            ),
            SynchronizeBankAccountsUseCase(serialNumberRepository, companyRepository, projectConfig),
            SynchronizeContactsUseCase(serialNumberRepository, contactsRepository),
            settingsStore,
        )
    }

    // The entry points through which the workers and services that the system creates reach the graph.

    override val account: NorroRelScheduler get() = norroRelScheduler

    /**
     * Returns the lazy instance; this get() getter builds nothing new.
     */
    override val state: CheckNorroRelUseCase get() = checkNorroRelUseCase

    override val clientRegistry: StateHolder by lazy {
        // Follows the network through connectivityManager on ioCoroutineScope; the
        // synchronizations, the settings, device info and the network icon share this one
        // instance.
        NetworkConnectivityRepository(ioCoroutineScope, connectivityManager)
    }

    override val storageProvider: PackageStore by lazy {
        // Android 10 (API 29) and later use StorageDataProvider, earlier versions the legacy
        // provider; app packages are found through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) StorageDataProvider(application) else LegacyStorageDataProvider(application)
    }

    override val platformInformationRepository: PlatformInformationRepositoryImpl by lazy {
        // The battery and activity managers are fetched with `!!`, so a missing service fails on
        // the first read of this member.
        PlatformInformationRepositoryImpl(
            deviceEngine,
            serialNumberRepository,
            application.packageManager,
            application.getSystemService(BatteryManager::class.java)!!,
            application.getSystemService(ActivityManager::class.java)!!,
        )
    }

    /**
     * Hands out deviceService under the mapper's type; no new object is made.
     */
    override val deviceTypeMapper: UpdateStatusMapper get() = deviceService

    /**
     * The same serial number repository as everywhere else, under another name.
     */
    override val statusRepository: SerialNumberRepositoryImpl get() = serialNumberRepository

    /**
     * Reads the articles' timestamp from codeListsSettings, the same instance the code lists
     * write.
     */
    override val articlesTimestampUseCase: GetArticlesTimestampUseCase by lazy {
        GetArticlesTimestampUseCase(codeListsSettings)
    }

    /**
     * The `!!` fails on the first read if there is no TelephonyManager.
     */
    override val versionRepository: SimInfoProvider by lazy {
        SimInfoProvider(application.getSystemService(TelephonyManager::class.java)!!)
    }

    /**
     * One notification builder for the graph: notificationFactory, getDocument,
     * notificationRepositoryProvider and the device connection notifier all return or use it.
     */
    private val notificationBuilder: NotificationFactory by lazy { NotificationBuilder(application) }

    /**
     * Returns the shared builder rather than making one.
     */
    override fun notificationFactory(): NotificationFactory = notificationBuilder

    /**
     * The same builder again, under the document entry point.
     */
    override fun getDocument(): NotificationFactory = notificationBuilder

    /**
     * The standard mode synchronizes everything that the synchronization service knows.
     */
    private val synchronizationConfig = SynchronizationProviderConfig(
        listOf(
            SynchronizationItem.DocumentsSynchronization,
            SynchronizationItem.SettingsSynchronization,
            SynchronizationItem.ImagesSynchronization,
            SynchronizationItem.CodeListsSynchronization,
            SynchronizationItem.ContactsSynchronization,
            SynchronizationItem.BankAccountsSynchronization,
            SynchronizationItem.DeviceSynchronization,
        ),
    )

    /**
     * Returns the plain val built in the constructor; the synchronization service and
     * cashierProvider hand out the same object.
     */
    override fun config(): SynchronizationProviderConfig = synchronizationConfig

    // The documents hub: the server's documents API, the search of external documents and
    // whether the device may search them.
    val documentsRepository: provider.documents.repository.DocumentsRepositoryImpl by lazy {
        // Searches the server's documents with the serial number and project config over a new
        // DocumentsApi.
        provider.documents.repository.DocumentsRepositoryImpl(projectConfig, serialNumberRepository, DocumentsApi(apiClient))
    }
    /**
     * Wraps the shared documents repository; the external documents page takes this instance.
     */
    val searchExternalDocumentsUseCase by lazy { app.documents.SearchExternalDocumentsUseCase(documentsRepository) }
    /**
     * Reads the serial number and device service; the invoice screen and the documents hub share
     * this one check.
     */
    val isExternalDocumentsSearchEnabledUseCase by lazy {
        app.documents.IsExternalDocumentsSearchEnabledUseCase(serialNumberRepository, deviceService)
    }

    // Distribution: the stored distribution documents, their download from the server
    // (documents/v1.0/getparked) and the bill, release and cancel use cases of one document.
    val distributionLocalDataSource by lazy { distribution2.DistributionLocalDataSource(billDatabase, ioCoroutineDispatcher) }
    /**
     * Joins the server's parked documents with the local distribution data source.
     */
    val distributionRepository by lazy {
        distribution3.DistributionRepositoryImpl(serialNumberRepository, projectConfig, DocumentsApi(apiClient), distributionLocalDataSource)
    }
    /**
     * Reads settings, its own distribution settings over preferenceStorage, and the auth
     * repository.
     */
    val designationUseCase by lazy {
        designation.DesignationUseCase(settingsStore, distribution2.DistributionSettingsLocalDataSourceImpl(preferenceStorage, ioCoroutineDispatcher), authRepository)
    }
    /**
     * Downloads through a new DocumentsApi and stores through the shared local source and
     * repository.
     */
    val documentSyncer by lazy {
        app.sync3.DocumentSyncer(serialNumberRepository, projectConfig, DocumentsApi(apiClient), distributionLocalDataSource, distributionRepository, designationUseCase)
    }
    /**
     * Builds a bill from a distribution document with the bill and item repositories, the VAT
     * groups and the current cashier.
     */
    internal val createDistributionBillUseCase by lazy {
        designation.CreateDistributionBillUseCase(
            billRepositoryImpl, billItemRepository, distributionRepository,
            melnoNiaRepository,
            designation.DesignationSourceHolder(distributionRepository), authRepository,
        )
    }
    /**
     * Releases through the shared distribution repository.
     */
    internal val releaseDistributionDocumentUseCase by lazy { designation.ReleaseDistributionDocumentUseCase(distributionRepository) }
    // Sets an address-book customer on a bill, with the customer's price list and discount.
    val addLantaZoCustomerIdToBillUseCase by lazy {
        // Sets the customer, then applies its discount and its price list to the items; the
        // customer picker and the external customer screen share it.
        bills.usecase.customer.AddLantaZoCustomerIdToBillUseCase(
            billRepositoryImpl,
            app.bills.discount.AddCustomerDiscountToBillUseCase(
                billRepositoryImpl, billItemRepository,
                app.bills.discount.AddDiscountToBillItemUseCase(billItemRepository, app.bills.discount.ItemDiscountValidationUseCase()),
            ),
            bills.usecase.customer.UpdateBillItemsWithPriceIdUseCase(
                billItemRepository,
                app.bills.discount.UpdateBillItemPriceUseCase(
                    billItemRepository, DiscountValueCalculator(rounder, CalculateDiscountValueUseCase()),
                    app.bills.discount.ItemDiscountValidationUseCase(),
                ),
                articleRepository,
            ),
        )
    }
    /**
     * Cancels through the shared distribution repository; the document detail takes this instance.
     */
    internal val cancelDistributionDocumentUseCase by lazy { designation.CancelDistributionDocumentUseCase(distributionRepository) }

    /** The VAT groups of the code lists, one for the graph (each instance keeps collecting the stored groups). */
    val melnoNiaRepository: MelnoNiaRepositoryImpl by lazy {
        // Runs on defaultCoroutineScope, so its collecting ends when close cancels that scope.
        MelnoNiaRepositoryImpl(
            defaultCoroutineScope, SyncConfigHolder(apiClient), codeListsLocalDataSource, serialNumberRepository,
            projectConfig, nativeProtocolClient, closureRepository,
        )
    }

    /** Puts an article on a bill: the order sale's and the kiosk catalogue's adds. */
    val billItemAdder: app.billing5.BillItemAdder by lazy {
        // A new quantity limit over the shared settings, used only inside this adder.
        val maxQuantity = app.bills.validation.MaxQuantityValidator(settingsStore)
        // Checks the article against limits and distribution restrictions before it adds it; the
        // order sale and the kiosk catalogue share this one adder.
        app.billing5.BillItemAdder(
            billRepositoryImpl, billItemRepository, articleRepository, melnoNiaRepository, util.compression.CompressionUtils,
            app.bills.validation.IsArticleValidForBillUseCase(app.bills.validation.ArticleLimits(maxQuantity), settingsStore),
            distribution2.DesignationSyncChecker(deviceService, countryRepository),
            app.bills.discount.ItemDiscountValidationUseCase(), app.bills.usecase.DistributionDocumentRestrictionsUseCase(billRepositoryImpl, settingsStore),
        )
    }

    /** The address book's customers: their download and their lookup. */
    internal val contactsRepository: ContactsRepositoryImpl by lazy {
        // Downloads person and company customers and stores them in billDatabase, with its own
        // settings over preferenceStorage.
        ContactsRepositoryImpl(
            ioCoroutineDispatcher, PersonCustomersRequest(apiClient), CompanyCustomersRequest(apiClient),
            ContactsLocalDataSource(billDatabase, ioCoroutineDispatcher), ContactsSettingsDataSource(ioCoroutineDispatcher, preferenceStorage),
        )
    }

    /**
     * The view models that hiltViewModel() and `by viewModels()` create, each from the saved state
     * of its owner.
     */
    val viewModelFactories: Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(
        SelectDeviceTypeViewModel::class.java to {
            // Each lambda in this map runs only when its view model is created, after the
            // constructor has built the map; CountDownLatch(0) is already open, so any await on it
            // returns at once.
            SelectDeviceTypeViewModel(
                deviceGroupConfiguration,
                serialNumberRepository,
                ServiceWrapper(serviceDiscovery),
                // Nothing in the program holds the choice of a device type back.
                CountDownLatch(0),
                ServiceRegistrar(serviceDiscovery),
            )
        },
        BaseActivityViewModel::class.java to {
            // A new InitializeManagerSettingsUseCase per view model over the shared settings,
            // fiscal client and initialization state.
            BaseActivityViewModel(
                InitializeManagerSettingsUseCase(settingsStore, nativeProtocolClient, observeInitializationState),
                settingsStore,
            )
        },
        StandardViewModel::class.java to { StandardViewModel(observeInitializationState) },
        // The bill note (the sale route AddTelneBex).
        telnebex.AddTelneBexViewModel::class.java to { handle -> telnebex.AddTelneBexViewModel(handle, navigationManagerProvider.get(), billRepositoryImpl) },
        // The data of a bill's cancellation (the sale route AddBillCancellationData): reason, document, date, customer.
        app.ui.reminder.BillCancellationDataViewModel::class.java to { handle ->
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // One navigator feeds the back delegate, the checkout use case and the sale forwarder;
            // all of them are the same shared sink.
            val navigator = navigationManagerProvider.get()
            app.ui.reminder.BillCancellationDataViewModel(
                handle,
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigator),
                app.cancellation.CancellationSource(textTypesRepository),
                app.cancellation.CancellationStore(billRepositoryImpl),
                navigateToCheckoutUseCase(navigator),
                billRepositoryImpl,
                app.navigation2.SaleNavigatorForwarder(navigator),
                scope,
            )
        },
        // A bill item's kitchen notes (the sale route AddBillItemNotes).
        notes.viewmodel.AddBillItemNotesViewModel::class.java to { handle -> notes.viewmodel.AddBillItemNotesViewModel(handle, billItemRepository, navigationManagerProvider.get(), textTypesRepository) },
        // The sale screen's failed-order-print badge (its tax action opens the failed prints).
        // The logged-in cashier's name in the top bars.
        app.cashier3.CashierInfoContainerViewModel::class.java to { app.cashier3.CashierInfoContainerViewModel(authRepository) },
        invoice.InvoiceScreenViewModel::class.java to { handle -> invoice.InvoiceScreenViewModel(handle, app.pelnevel.deposit.CurrencyProvider(countryRepository), app.navigation2.NavigatorForwarder(navigationManagerProvider.get()), app.scan.InvoiceSource(barcodeScanner), app.documents.CreateInvoiceUseCase(billRepositoryImpl, billItemRepository, authRepository, stringResources), app.bills.observer.SecondaryDisplayBillStatusObserver(app.billprint.SendBillStatusDisplayCommandsUseCase(nativeProtocolClient, countryConfigMapper), change.ChangeCalculator(), rounder, settingsStore, billRepositoryImpl, billItemRepository, billPaymentRepository, util.compression.CompressionUtils, defaultCoroutineScope), isExternalDocumentsSearchEnabledUseCase) },
        app.invoices.reference.InvoicesWithReferenceViewModel::class.java to { app.invoices.reference.InvoicesWithReferenceViewModel(app.bills.usecase.PrinterHolder(billRepositoryImpl), personLookup) },
        catalogsearch.CatalogSearchViewModel::class.java to { catalogSearchViewModel() },
        app.catalog.presentation.CatalogViewModel::class.java to { catalogViewModel() },
        quasaria.BillIxviVexViewModel::class.java to { quasaria.BillIxviVexViewModel(billOrderRepository, app.navigation2.SaleNavigatorForwarder(navigationManagerProvider.get())) },
        // The blocked fiscal module's dialog (the sale route Blocked): its blocking document and the unblock.
        daldenor.blocked.DaldenorBlockedDialogViewModel::class.java to { daldenor.blocked.DaldenorBlockedDialogViewModel(navigationManagerProvider.get(), nativeProtocolClient) },
        // An article's weight from the scale that the settings choose (the quantity prompt's weighing).
        app.marking.quantity.WeightMeasurementViewModel::class.java to {
            // The weighing use case gets both scale readers, and the first one reads through the
            // shared USB RS-232 manager.
            app.marking.quantity.WeightMeasurementViewModel(
                sale.overview.usecase.MeasureWeightUseCase(
                    weighing.ReadCasWeighingScaleUseCase(usbRs232DeviceManagerProvider.get()), weighing.ReadTelpoWeighingScaleUseCase(), settingsStore,
                ),
            )
        },
        // The failed order prints (the sale route IxviVexList): retry or cancel each.
        ixvivex.list.IxviVexListViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // The list view model and its source both read the shared order repository; the back
            // delegate and the view model share one scope.
            ixvivex.list.IxviVexListViewModel(
                billOrderRepository, ixvivex.list.BillOrderSource(billOrderRepository),
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()), scope,
            )
        },
        // The sale screen (the sale route Overview) with its delegates.
        sale.overview.OverviewScreenViewModel::class.java to { handle -> overviewScreenViewModel(handle) },
        // The customer picker and a bill item's stock in the stores (the sale routes SelectCustomer and StockStatus).
        app.customer.SelectCustomerViewModel::class.java to { handle ->
            app.customer.SelectCustomerViewModel(
                handle, ContactsLocalDataSource(billDatabase, ioCoroutineDispatcher), ioCoroutineDispatcher,
                addLantaZoCustomerIdToBillUseCase, navigationManagerProvider.get(),
            )
        },
        // The bill's external customer id (the sale route AddExternalCustomer).
        app.sale.viewmodel.SaleViewModel::class.java to { handle ->
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // The view model and its back delegate share one scope; the customer use case is the
            // shared instance.
            app.sale.viewmodel.SaleViewModel(
                handle, billRepositoryImpl, addLantaZoCustomerIdToBillUseCase, bills.usecase.customer.BillRepositoryHolder(billRepositoryImpl),
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()), scope,
            )
        },
        // The customer's invoice data, filled in or taken from the address book (the sale route FillCustomerData).
        app.address.FillCustomerDataViewModel::class.java to { handle ->
            app.address.FillCustomerDataViewModel(
                app.navigation2.SaleNavigatorForwarder(navigationManagerProvider.get()), settingsStore, billRepositoryImpl,
                customer.lookup.GetCustomerFromLantaZoUseCase(contactsRepository), handle, designation.LockHolder(),
            )
        },
        app.list.BillItemStockViewModel::class.java to { handle ->
            app.list.BillItemStockViewModel(
                handle, billItemRepository, app.articles.ArticleListLoader(articleRepository, deviceService), navigationManagerProvider.get(),
            )
        },
        // The quantity of a bill item that moves to the split bill (the sale route SelectBillItemQuantityToMove).
        app.sale.selectquantity.SelectQuantityViewModel::class.java to { handle ->
            app.sale.selectquantity.SelectQuantityViewModel(handle, billItemRepository, navigationManagerProvider.get(), moveBillItemToBillUseCase)
        },
        // The activation graph: company and business country, registration number, company detail,
        // activation by phone number (then waiting for approval) or by PIN.
        CountryNavigationAction::class.java to { CountryNavigationAction(navigationManagerProvider.get(), countryRepository) },
        SelectBusinessCountryAction::class.java to { SelectBusinessCountryAction(navigationManagerProvider.get(), countryRepository) },
        RegistrationNumberScreenViewModel::class.java to {
            // ModelPair joins the company repository with the project config for the registration
            // number lookup.
            RegistrationNumberScreenViewModel(
                navigationManagerProvider.get(),
                ModelPair(companyRepository, projectConfig),
                countryRepository,
                countryConfigMapper,
            )
        },
        InstallationsViewModel::class.java to { handle -> InstallationsViewModel(handle, navigationManagerProvider.get()) },
        PhoneNumberScreenViewModel::class.java to { handle ->
            PhoneNumberScreenViewModel(
                handle,
                countryConfigMapper,
                navigationManagerProvider.get(),
                serialNumberRepository,
                PaymentModelHolder(activationsRepository, projectConfig),
                countryRepository,
            )
        },
        PendingScreenViewModel::class.java to { handle ->
            PendingScreenViewModel(handle, deviceService, serialNumberRepository, activationsRepository)
        },
        PinScreenViewModel::class.java to { handle ->
            PinScreenViewModel(
                handle,
                CompleteInstallationMapper(activationsRepository),
                countryRepository,
                countryConfigMapper,
                navigationManagerProvider.get(),
                deviceService,
                serialNumberRepository,
                activationsRepository,
            )
        },
        InitScreenViewModel::class.java to { InitScreenViewModel(observeInitializationState, synchronizationService) },
        // The order-mode kiosk intro: logo, language, device info through the PIN.
        app.kiosk.intro.KioskIntroViewModel::class.java to { handle ->
            app.kiosk.intro.KioskIntroViewModel(
                handle,
                device.GetCurrentLanguageUseCaseHolder,
                app.navigation2.IntroNavigatorForwarder(navigationManagerProvider.get()),
                language.override.LanguageOverrideFlowSource(
                    language.override.LanguageOverrideDataSourceImpl(ioCoroutineDispatcher, preferenceStorage, app.locale.GetDefaultLocaleUseCase())
                ),
                app.kiosk.logo.KioskLogoSynchronizer(application, preferenceStorage),
                CheckFiscalModuleStateUseCase(nativeProtocolClient, OfflineFiscalDocumentsStore(preferenceStorage, ioCoroutineDispatcher)),
                fiscal.CheckFrStatUseCase(nativeProtocolClient)
            )
        },
        // The order mode's device info, which the intro opens after the PIN.
        deviceinfo.presentation.DeviceInfoViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // navigationManagerProvider.get() goes both to the back delegate and to the view
            // model; both receive the same sink.
            deviceinfo.presentation.DeviceInfoViewModel(
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()), navigationManagerProvider.get(), scope,
            )
        },
        // The order mode's sale screen: article groups, articles and the bill being built.
        app.download.ui2.OrderSaleViewModel::class.java to {
            val restrictions = app.bills.usecase.DistributionDocumentRestrictionsUseCase(billRepositoryImpl, settingsStore)
            val maxQuantity = app.bills.validation.MaxQuantityValidator(settingsStore)
            // The order sale builds its own quantity update and removal but shares billManager and
            // billItemAdder with the rest of the order mode.
            app.download.ui2.OrderSaleViewModel(
                app.download.ui2.CommandGateway(countryRepository.currenciesFlow),
                navigationManagerProvider.get(), articleRepository, billManager,
                app.billing.update.UpdateBillItemQuantityUseCase(billItemRepository, billOrderRepository, maxQuantity, restrictions),
                billItemAdder,
                app.billing.update.RemoveBillItemUseCase(billItemRepository, app.billing.update.UpdateOrderRemovalUseCase(billItemRepository, billOrderRepository)),
                app.billing5.UserSessionGuard(authRepository),
                app.pricing.PriceFormatter(price.PriceUtils, app.format.FormatDoubleUseCase),
                app.bills.usecase.AggregateBillItemsUseCase(billItemRepository),
                tracking.SaleTracker(),
                sale.overview.usecase.SoundPlayerHolder(SoundPlayer(application)),
                sale.overview.usecase.IsLocatorModeEnabledUseCase(billRepositoryImpl, settingsStore),
                billRepositoryImpl,
                settingsStore,
                app.bills.vat.UpdateBillVatGroupUseCase(
                    articleRepository, billRepositoryImpl, billItemRepository, melnoNiaRepository, app.bills.vat.BillItemVatUpdater(billItemRepository),
                ),
                deviceService,
                article.map.ArticleSourceHolder(articleRepository),
            )
        },
        // The order's checkout with its countdown.
        checkout.OrderCheckoutScreenViewModel::class.java to { handle ->
            checkout.OrderCheckoutScreenViewModel(
                handle,
                app.bills.usecase.GetPaymentsForBillUseCase(
                    paymentTypesRepository, billRepositoryImpl, settingsStore, ioCoroutineDispatcher,
                    fiscal.IsQrPaymentEnabledNativeProtocolUseCase(nativeProtocolClient),
                ),
                billManager, navigationManagerProvider.get(), checkoutUseCase,
                app.pricing.PriceFormatter(price.PriceUtils, app.format.FormatDoubleUseCase),
                addSelectedPaymentToBillUseCase, BillPaymentsRounding(PaymentMethodRounding(rounder)), change.ChangeCalculator(),
                app.download.ui2.CommandGateway(countryRepository.currenciesFlow), deviceService,
            )
        },
        // The payment kiosk's intro: the fiscal module and printer checks before the payment screen.
        app.ui.compose.IntroViewModel::class.java to {
            // A new fiscal module check per view model, each with its own offline documents store
            // over preferenceStorage.
            app.ui.compose.IntroViewModel(
                navigationManagerProvider.get(),
                settingsStore,
                CheckFiscalModuleStateUseCase(nativeProtocolClient, OfflineFiscalDocumentsStore(preferenceStorage, ioCoroutineDispatcher)),
                fiscal.CheckFrStatUseCase(nativeProtocolClient),
            )
        },
        // Home: the main menu and its checks before each target.
        HomeScreenViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            val offlineDocuments = OfflineFiscalDocumentsStore(preferenceStorage, ioCoroutineDispatcher)
            val fiscalModuleState = CheckFiscalModuleStateUseCase(nativeProtocolClient, offlineDocuments)
            val deviceType = GetDeviceTypeUseCase(nativeProtocolClient)
            // settingsStore fills two parameters; fiscalModuleState is one instance shared by the
            // resolver, the offline documents delegate and the view model itself.
            HomeScreenViewModel(
                navigationManagerProvider.get(),
                locationRepository,
                deviceType,
                LocationUpdateRequiredUseCase(locationRepository, deviceType),
                GetMainMenuItemsUseCase(settingsStore, countryConfigMapper),
                checkNorroRelUseCase,
                ResolveFiscalModuleStateUseCase(fiscalModuleState),
                unfinishedBillsResolver,
                CheckPendingAppOperationsUseCase(appOperationsRepository, dagger.Lazy { appOperationsRepository }),
                authRepository,
                settingsStore,
                settingsStore,
                fiscalModuleState,
                OfflineFiscalDocumentsVmDelegateImpl(scope, fiscalModuleState, SendOfflineFiscalDocumentsUseCase(nativeProtocolClient), offlineDocuments),
                scope,
            )
        },
        // The location sender (home drawer's location item): the location goes to the fiscal module.
        app.location3.LocationSenderScreenViewModel::class.java to {
            // Reads the shared location repository and sends through the shared fiscal client.
            app.location3.LocationSenderScreenViewModel(
                application, navigationManagerProvider.get(), locationRepository,
                location.usecase.FirstValidHighAccuracyLocationUseCase(locationRepository), nativeProtocolClient,
            )
        },
        // The network icon of the login's and home's top bars.
        connectivity.viewmodel.NetworkStatusIconViewModel::class.java to { connectivity.viewmodel.NetworkStatusIconViewModel(clientRegistry) },
        // The shop and register names of home's top bar.
        app.shopinfo.topappbar.ShopInfoTopAppBarViewModel::class.java to { app.shopinfo.topappbar.ShopInfoTopAppBarViewModel(deviceService) },
        // The cashier's login: a scan sounds its tone.
        LoginScreenViewModel::class.java to { handle ->
            LoginScreenViewModel(
                handle,
                authRepository,
                navigationManagerProvider.get(),
                ScanLoginEffects(SnackbarNotifier(SoundPlayer(application)), barcodeScanner),
                personLookup,
            )
        },
        PairDevicesViewModel::class.java to {
            // The pairer joins the serial number and the device service; the view model also gets
            // the shared device-group configuration.
            PairDevicesViewModel(deviceGroupConfiguration, SecondaryDevicePairer(serialNumberRepository, deviceService))
        },
        // The closures history (the closed closures, newest first).
        ClosuresScreenViewModel::class.java to { ClosuresScreenViewModel(BillStore(closureRepository)) },
        // The drawer balances of the financial-operations graph.
        DrawerScreenViewModel::class.java to { DrawerScreenViewModel(navigationManagerProvider.get(), getDrawerBalanceUseCase) },
        // The closures overview (the home menu's closures item): continuous, interval, PLU and cashier closures.
        app.closures.overview.OverviewScreenViewModel::class.java to {
            // One ReceiptPrinter and one cashiers-data use case serve the print dependencies and
            // the view model alike.
            val printer = ReceiptPrinter(stringResources, countryConfigMapper)
            val cashiersData = closure.usecase.GetCashiersClosureDataUseCase(
                billRepositoryImpl, billPaymentRepository, BillPaymentCardInfoRepositoryImpl(billRepository), personLookup, rounder,
            )
            // Built once per view model and passed both to the PLU print dependencies and to the
            // view model.
            val vatReport = closure.usecase.VatReportGenerator(billRepositoryImpl, billItemRepository, articleRepository, authRepository, countryConfigMapper)
            app.closures.overview.OverviewScreenViewModel(
                navigationManagerProvider.get(),
                salesSummaryCalculator,
                getCurrentClosureIdUseCase,
                printer,
                closure.usecase.PrintContinuousClosureDeps(
                    getCurrentClosureIdUseCase, salesSummaryCalculator, printer, closure.usecase.NativeCommandExecutor(nativeProtocolClient, currentUserProvider),
                ),
                closure.usecase.CashiersClosureDependencies(getCurrentClosureIdUseCase, nativeProtocolClient, cashiersData, printer, currentUserProvider),
                cashiersData,
                closure.usecase.PrintPluClosureDeps(nativeProtocolClient, vatReport, printer, currentUserProvider),
                vatReport,
                fiscal.SendFxRepFCommandUseCase(nativeProtocolClient),
                countryConfigMapper,
            )
        },
        // The interval closure (the closures overview's interval item): the server's closure of the chosen dates, printed at the fiscal module.
        closures.interval.IntervalClosureScreenViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // The scope goes to the view model and to its back delegate, so both stop together.
            closures.interval.IntervalClosureScreenViewModel(
                scope,
                closure.usecase.PosClosureFetcher(serialNumberRepository, projectConfig, documents.remote.ClientHolder(apiClient), countryRepository, companyRepository),
                closure.usecase.NativeCommandExecutor(nativeProtocolClient, currentUserProvider),
                ReceiptPrinter(stringResources, countryConfigMapper),
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()),
            )
        },
        // The cash count (the closures overview's cash-count item): coins counted against the drawer's cash balance, printed at the fiscal module.
        gallatro.GallaTroViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // The drawer delegate shares the view model's scope and sends through the shared
            // fiscal client.
            gallatro.GallaTroViewModel(
                navigationManagerProvider.get(),
                getDrawerBalanceUseCase,
                closure.usecase.PrintGallaTroDeps(nativeProtocolClient, currentUserProvider, ReceiptPrinter(stringResources, countryConfigMapper)),
                countryRepository,
                countryConfigMapper,
                app.presentation.viewmodel.OpenDrawerVmDelegateImpl(scope, fiscal.SendOpenDrawerCommandUseCase(nativeProtocolClient)),
                scope,
            )
        },
        // The withdrawal (the financial operations' withdraw item): a cash-out document at the fiscal module with its reason.
        withdraw.presentation.WithdrawViewModel::class.java to { withdrawViewModel() },
        // The day-opening deposit (the home menu's deposit item): a document at the fiscal module, then a stored deposit.
        app.pelnevel.deposit.PelneVelDepositDialogViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // A new payment types repository for this dialog, not the shared
            // paymentTypesRepository.
            val paymentTypes = paymenttypes.PaymentTypesRepositoryImpl(
                ioCoroutineDispatcher, payment.types.PaymentTypesSource(apiClient), serialNumberRepository, projectConfig,
                codeListsLocalDataSource, codeListsSettings,
            )
            // The deposit builds its own PaymentWithdrawal and reaches the payment types through
            // two holders around the local repository.
            app.pelnevel.deposit.PelneVelDepositDialogViewModel(
                navigationManagerProvider.get(),
                app.opendeposit.OpenDayDepositNativeProtocolUseCase(
                    nativeProtocolClient,
                    PaymentWithdrawal(rounder, currentUserProvider, billRepositoryImpl, billPaymentRepository, authRepository, nativeProtocolClient),
                    cashpayment.RepositoryHolder(app.evvovio.PaymentRepositoryHolder(paymentTypes)),
                    getCurrentClosureIdUseCase,
                ),
                app.pelnevel.deposit.CurrencyProvider(countryRepository),
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()),
                scope,
            )
        },
        // The daily closure (confirm, print, reprint the last closed one).
        NorroRelViewModel::class.java to {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            val offlineDocuments = OfflineFiscalDocumentsStore(preferenceStorage, ioCoroutineDispatcher)
            val fiscalModuleState = CheckFiscalModuleStateUseCase(nativeProtocolClient, offlineDocuments)
            // One offline documents store feeds both the fiscal module check and the offline
            // documents delegate.
            NorroRelViewModel(
                closureRepository,
                withdrawalsClosureDependencies,
                salesSummaryCalculator,
                ReceiptPrinter(stringResources, countryConfigMapper),
                printClosureDependencies,
                settingsStore,
                OfflineFiscalDocumentsVmDelegateImpl(scope, fiscalModuleState, SendOfflineFiscalDocumentsUseCase(nativeProtocolClient), offlineDocuments),
                fiscalModuleState,
                countryConfigMapper,
                scope,
            )
        },
        // The documents hub and its external documents page.
        app.documents.pager.OverviewViewModel::class.java to {
            // Takes the shared external-search check, so the hub and the invoice screen agree on
            // whether external search is on.
            app.documents.pager.OverviewViewModel(
                navigationManagerProvider.get(),
                app.billprint.FdCopyQuery(nativeProtocolClient),
                isExternalDocumentsSearchEnabledUseCase,
            )
        },
        app.documents.external.ExternalDocumentsViewModel::class.java to { handle ->
            app.documents.external.ExternalDocumentsViewModel(searchExternalDocumentsUseCase, navigationManagerProvider.get(), handle)
        },
        // The documents hub's deposits and withdrawals page.
        app.documents.depositswithdrawals.DepositsWithdrawalsViewModel::class.java to {
            // Reads bills through BillsHolder and names cashiers through personLookup.
            app.documents.depositswithdrawals.DepositsWithdrawalsViewModel(stringResources, app.bills.usecase.BillsHolder(billRepositoryImpl), personLookup)
        },
        // The distribution documents: downloaded from the server, searched and sorted.
        distribution.overview.DistributionScreenViewModel::class.java to {
            val designationSettings = distribution2.DistributionSettingsLocalDataSourceImpl(preferenceStorage, ioCoroutineDispatcher)
            // The distribution settings built above feed only the input check; the scan use case
            // joins the camera scanner and the fiscal module's scanner.
            distribution.overview.DistributionScreenViewModel(
                navigationManagerProvider.get(), documentSyncer, designation.DocumentLinkHolder(distributionRepository), designationUseCase,
                designation.LockHolder(), designation.InputRequiredChecker(designationSettings, designation.DesignationRepositoryHolder(settingsStore)),
                designation.DesignationRepositoryHolder(settingsStore),
                app.scanning.PreferredScanUseCase(
                    ioCoroutineDispatcher, barcodeScanner, app.evsavan.NativeProtocolBarcodeScanner(nativeProtocolClient), settingsStore,
                    app.tables.config.SnackbarNotifier(SoundPlayer(application)),
                ),
                currentUserProvider, defaultCoroutineDispatcher,
            )
        },
        // A distribution document: billed, released or cancelled from its detail.
        distribution.document.DistributionDocumentScreenViewModel::class.java to { handle ->
            distribution.document.DistributionDocumentScreenViewModel(
                handle, navigationManagerProvider.get(), distributionRepository, designation.DesignationSourceHolder(distributionRepository),
                cancelDistributionDocumentUseCase, releaseDistributionDocumentUseCase, createDistributionBillUseCase, defaultCoroutineDispatcher,
            )
        },
        // The device mode on a new device: pre-activation operations for the company's country.
        app.management.ui.ModeScreenViewModel::class.java to {
            // The pre-activation check runs through a new use case over the shared operation
            // repository and platform information.
            app.management.ui.ModeScreenViewModel(
                navigationManagerProvider.get(),
                countryRepository,
                appmanagement.usecase.IsPreActivationAppOperationsAvailableUseCase(
                    appmanagement.usecase.PreActivationOperationsUseCase(appOperationRepository, appmanagement.usecase.OperationStatusMapper(platformInformationRepository)),
                ),
            )
        },
        // The app management screens that AppManagementActivity shows: the planned operations
        // run now or postponed, the ones due before the activation run automatically, the reboot.
        app.management.runtime.RuntimeAppManagementViewModel::class.java to { handle ->
            app.management.runtime.RuntimeAppManagementViewModel(
                appDao.value,
                appmanagement.AppManagementActivityScheduler(workManager),
                app.install.operation.RunAppOperationsUseCase(
                    appOperationsRepository,
                    app.install.operation.InstallAppUseCase(ioCoroutineDispatcher, deviceEngine, appPackagesFolder),
                    app.install.operation.UpdateAppUseCase(ioCoroutineDispatcher, deviceEngine, appPackagesFolder),
                    app.install.operation.UninstallAppUseCase(deviceEngine),
                ),
                appmanagement.usecase.PostponeAppOperationsUseCase(appOperationsRepository),
                appmanagement.usecase.CompleteAppOperationsUseCase(appOperationsRepository),
                appmanagement.usecase.DeleteAppPackagesUseCase(
                    app.packagefiles.DeleteAppPackageUseCase(appPackagesFolder, app.storage.usecase.DeleteFileDeps(ioCoroutineDispatcher)),
                    appOperationsRepository,
                ),
                appmanagement.usecase.FinishInProgressOperationsUseCase(platformInformationRepository, appOperationsRepository),
                appmanagement.usecase.AppOperationsRepositoryHolder(appOperationsRepository),
                lazyOf(deviceEngine),
                app.storage.usecase.RebootDeviceDeps(deviceEngine),
                handle,
                application,
            )
        },
        appmanagement.preactivation.PreActivationAppManagementViewModel::class.java to { handle ->
            appmanagement.preactivation.PreActivationAppManagementViewModel(
                handle,
                appmanagement.usecase.RunAutoPreActivationAppOperationsUseCase(
                    appmanagement.usecase.PreActivationOperationsUseCase(appOperationRepository, appmanagement.usecase.OperationStatusMapper(platformInformationRepository)),
                    sourceFileSelector,
                    app.install.operation.InstallAppUseCase(ioCoroutineDispatcher, deviceEngine, appPackagesFolder),
                    app.install.operation.UpdateAppUseCase(ioCoroutineDispatcher, deviceEngine, appPackagesFolder),
                    app.install.operation.UninstallAppUseCase(deviceEngine),
                    app.packagefiles.DeleteAppPackageUseCase(appPackagesFolder, app.storage.usecase.DeleteFileDeps(ioCoroutineDispatcher)),
                    ioCoroutineDispatcher,
                ),
                app.packagefiles.DeleteAppPackageUseCase(appPackagesFolder, app.storage.usecase.DeleteFileDeps(ioCoroutineDispatcher)),
                lazyOf(deviceEngine),
                app.storage.usecase.RebootDeviceDeps(deviceEngine),
            )
        },
        // The settings: each category's delegate, the settings sync paused while open.
        app.settings.presentation.SettingsScreenViewModel::class.java to { handle ->
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // One navigator for the back delegate, the document settings and the view model; all
            // are the shared sink.
            val navigator = navigationManagerProvider.get()
            // This cast holds only while synchronizationService builds SynchronizationServiceImpl.
            val settingsSync = (synchronizationService as SynchronizationServiceImpl).settingsSync
            // settingsSync and its data source both come from the running synchronization service,
            // so the screen works on the same settings synchronization as the background.
            app.settings.presentation.SettingsScreenViewModel(
                handle,
                scope,
                settingsSync,
                clientRegistry,
                (settingsSync as SettingsSynchronizationServiceImpl).settingsDataSource,
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigator),
                appmanagement.viewmodel.CheckAppOperationsVmDelegate(
                    scope,
                    CheckPendingAppOperationsUseCase(appOperationsRepository, dagger.Lazy { appOperationsRepository }),
                    dagger.Lazy { appOperationsRepository },
                    appmanagement.usecase.CheckRuntimeAppOperationsUseCase(
                        appmanagement.usecase.ValidatedRuntimeOperationsUseCase(
                            appOperationRepository,
                            appmanagement.usecase.OperationStatusMapper(platformInformationRepository),
                            app.server.files.GetRemoteFileSizeUseCase(app.files.download.FilesRemoteDataSourceImpl(apiClient, httpClient, ioCoroutineDispatcher)),
                        ),
                    ),
                ),
                app.settings.ClosuresPaymentsSettingsVmDelegateImpl(scope, settingsStore),
                app.settings.peripherals.PeripheralsSettingsVmDelegateImpl(scope, settingsStore, printersRepository),
                app.settings.document.DocumentSettingsVmDelegateImpl(
                    scope, settingsStore, navigator,
                    connection.LorreRelSettingsVmDelegateImpl(
                        scope, settingsStore, ServiceRegistrar(serviceDiscovery), trustedDeviceRepository, settingsDeviceInfoUseCase,
                        ioCoroutineDispatcher, ServiceWrapper(serviceDiscovery), app.networkservice.ServiceBinder(serviceDiscovery),
                    ),
                ),
                sale.settings.presentation.SaleSettingsVmDelegateImpl(scope, settingsStore),
                app.settings.securityaccess.SecurityAccessRightsSettingsVmDelegateImpl(scope, settingsStore),
                app.lantazo.LantaZoSettingsDelegate(scope, settingsStore),
                navigator,
            )
        },
        // The admin PIN of the settings.
        settings.pin.dialog.SettingsPinDialogViewModel::class.java to { handle ->
            settings.pin.dialog.SettingsPinDialogViewModel(handle, settingsStore, navigationManagerProvider.get())
        },
        // The search of the settings.
        feature.settings.search.SearchSettingScreenViewModel::class.java to { handle ->
            feature.settings.search.SearchSettingScreenViewModel(handle, navigationManagerProvider.get(), application, defaultCoroutineDispatcher)
        },
        // The device info of the settings.
        app.settings.presentation.DeviceInfoViewModel::class.java to {
            // The scope is made inline and goes only to this view model.
            app.settings.presentation.DeviceInfoViewModel(
                application, settingsDeviceInfoUseCase, clientRegistry, CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
            )
        },
        // The tables map setup that the document settings open.
        app.ui.feed.TablesViewModel::class.java to {
            // Reads and writes the tables map config and the chosen group in preferenceStorage,
            // with the shared tables repository.
            app.ui.feed.TablesViewModel(
                app.tables.config.TablesMapConfigurationDataSource(preferenceStorage, app.tables.config.SerializerHolder()),
                app.tables.config.SelectedTableGroupStore(preferenceStorage),
                tablesRepository,
                navigationManagerProvider.get(),
            )
        },
        app.billing.ui3.TablesMapContainerViewModel::class.java to {
            // Each TablesMapContainerViewModel opens its own driver on viewport.db; no other
            // member opens that file.
            app.billing.ui3.TablesMapContainerViewModel(
                tables.map.data.TablesMapViewportRepositoryImpl(
                    app.tables.config.TableGroupViewportDataSource(
                        table.viewport.ViewportDatabaseImpl(AndroidSqliteDriver(table.viewport.ViewportDatabaseImpl.Schema, application, "viewport.db")),
                        ioCoroutineDispatcher,
                    ),
                ),
            )
        },
        // Checkout: the layout that CheckoutScreen picks for the window's width.
        checkout.presentation.CheckoutCompactScreenViewModel::class.java to { handle -> checkoutViewModel(handle, expanded = false) },
        checkout.presentation.CheckoutExpandedScreenViewModel::class.java to { handle -> checkoutViewModel(handle, expanded = true) },
        // The open tabs: the bills of this device or of the primary, opened into the sale screen.
        app.bills.ui.OpenTabsScreenViewModel::class.java to { handle ->
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            app.bills.ui.OpenTabsScreenViewModel(
                scope, handle,
                app.presentation.viewmodel.BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()),
                tablesRepository,
                app.bills.ui.OpenTabsVmDelegateImpl(
                    scope, billRepositoryImpl, app.billing.aggregate.BillItemsAggregator,
                    app.navigation2.SaleNavigatorForwarder(navigationManagerProvider.get()),
                    bills.PrepareBillUseCase(
                        billRepositoryImpl, bills.BillRepositoryHolder(lorreRelRepository),
                        bills.data.repository.ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository), settingsStore,
                    ),
                    bills.LorreRelLockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore),
                    bills.LorreRelUnlockBillUseCase(
                        billRepositoryImpl, serialNumberRepository, settingsStore, bills.LorreRelCanUnlockBillUseCase(billRepositoryImpl), lorreRelRepository,
                    ),
                    preferenceStorage,
                ),
            )
        },
        // A paper receipt written out by hand: its number and time go on a new bill, which the sale opens.
        app.paragon.ParagonScreenViewModel::class.java to {
            // Opens the paper receipt's bill through the shared navigation sink.
            app.paragon.ParagonScreenViewModel(
                app.navigation2.NavigatorForwarder(navigationManagerProvider.get()),
                app.bills.usecase.BillItemUpdateUseCase(billRepositoryImpl, authRepository),
            )
        },
        // A bill item's quantity dialog.
        bill.order.update_quantity.UpdateQuantityViewModel::class.java to { handle ->
            bill.order.update_quantity.UpdateQuantityViewModel(
                handle, billItemRepository, navigationManagerProvider.get(),
                app.billing.update.UpdateBillItemQuantityUseCase(
                    billItemRepository, billOrderRepository, app.bills.validation.MaxQuantityValidator(settingsStore),
                    app.bills.usecase.DistributionDocumentRestrictionsUseCase(billRepositoryImpl, settingsStore),
                ),
                app.billing.update.RemoveBillItemUseCase(billItemRepository, app.billing.update.UpdateOrderRemovalUseCase(billItemRepository, billOrderRepository)),
            )
        },
        // A bill item's secondary actions, its discount or price and its VAT; the bill's discount.
        sale.presentation.SelectBillItemSecondaryActionViewModel::class.java to { handle ->
            sale.presentation.SelectBillItemSecondaryActionViewModel(
                handle, billItemRepository, navigationManagerProvider.get(),
                app.bills.usecase.GetBillItemSecondaryActionsUseCase(billItemRepository, settingsStore),
            )
        },
        drarono.ItemDiscountViewModel::class.java to { handle ->
            drarono.ItemDiscountViewModel(
                handle, billItemRepository, navigationManagerProvider.get(),
                app.bills.discount.AddDiscountToBillItemUseCase(billItemRepository, app.bills.discount.ItemDiscountValidationUseCase()),
                app.bills.discount.UpdateBillItemPriceUseCase(
                    billItemRepository, DiscountValueCalculator(rounder, CalculateDiscountValueUseCase()),
                    app.bills.discount.ItemDiscountValidationUseCase(),
                ),
                app.bills.discount.RemoveItemDiscountUseCase(billItemRepository), settingsStore,
            )
        },
        drarono.DraroNoViewModel::class.java to { handle ->
            drarono.DraroNoViewModel(
                handle, billRepositoryImpl,
                app.bills.discount.AddDraroNoUseCase(billRepositoryImpl, billItemRepository, app.bills.discount.DraroNoValidUseCase()),
                navigationManagerProvider.get(), settingsStore,
            )
        },
        // The waiter link's status icon in the sale screen's top bar.
        lorrerel.status.LorreRelStatusIconViewModel::class.java to { _ ->
            lorrerel.status.LorreRelStatusIconViewModel(settingsStore, lorreRelRepository.client.session, websocketHostRepository)
        },
        // The article search of the sale screen.
        sale.search.presentation.SearchArticleViewModel::class.java to { _ ->
            sale.search.presentation.SearchArticleViewModel(app.articles.SearchArticlesUseCase(articleRepository), navigationManagerProvider.get())
        },
        app.soldenor.UpdateVatViewModel::class.java to { handle ->
            app.soldenor.UpdateVatViewModel(
                handle, billItemRepository, (articleRepository as app.articles.data.ArticlesRepositoryImpl).lazyCache,
                navigationManagerProvider.get(), app.bills.vat.BillItemVatUpdater(billItemRepository),
            )
        },
        // The synchronization dialog: the synchronization service's own pieces, run by hand.
        app.download.ui.SynchronizationViewModel::class.java to { handle ->
            val sync = synchronizationService as SynchronizationServiceImpl
            // After this entry the graph maps are joined with +, and on a duplicate key the map on
            // the right replaces the entry on its left.
            SynchronizationViewModel(
                handle,
                clientRegistry,
                settingsStore,
                (sync.settingsSync as SettingsSynchronizationServiceImpl).settingsDataSource,
                SendUnsentDocumentsUseCase(billRepositoryImpl, serialNumberRepository, activationsRepository, DocumentsApi(apiClient)),
                SendUnsentClosuresUseCase(closureRepository, closuresLocalDataSource, serialNumberRepository, activationsRepository, DocumentsApi(apiClient)),
                sync.synchronizeArticleImagesUseCase,
                sync.contactsSync,
                navigationManagerProvider.get(),
            )
        },
    ) + app.ui.content.ParkBillToTableGraph.viewModelFactories(this) + app.parked.detail.ParkedDetailGraph.viewModelFactories(this) +
        obleria.ObleRiaGraph.viewModelFactories(this) + documentlist.DocumentListGraph.viewModelFactories(this) +
        overview.OverviewGraph.viewModelFactories(this) + deposit.presentation.DepositGraph.viewModelFactories(this) +
        sk.aldatra.kit.mode.payment.PaymentGraph.viewModelFactories(this)

    /**
     * Fills the Application's @Inject fields; ClientContext calls it before the Application's own
     * onCreate body runs.
     */
    /** Ends the graph's work: its scopes, and every coroutine that would go on on its dispatchers. */
    fun close() {
        // The three scopes are cancelled before the two dispatchers close, so cancellation is
        // asked for while dispatching still works; Dispatchers.Main has no wrapper, so main-thread
        // work stops only through its scope.
        listOf(ioCoroutineScope, defaultCoroutineScope, mainCoroutineScope).forEach { it.cancel() }
        // From here ClosableDispatcher drops every block sent to it: a coroutine waiting to resume
        // on the IO or Default dispatcher never resumes, and its finally blocks do not run.
        ioExecutor.closed = true
        defaultExecutor.closed = true
        // isInitialized avoids reading coinMachine, which would build the controller and call
        // initMachine only to stop it; quitSafely lets messages already due run, then ends the
        // looper.
        if (coinMachineDelegate.isInitialized()) coinMachine.apply { coinMachine.running = false; handler?.looper?.quitSafely(); initThread?.interrupt() }
        // The same isInitialized check keeps close from building and starting the banknote
        // controller.
        if (banknoteMachineDelegate.isInitialized()) banknoteMachine.apply {
            // Closing the client and server sockets makes any thread blocked on them throw, which
            // gets it out of a blocking accept or read.
            tcpServerState?.apply { running = false; clientSocket?.close(); serverSocket?.close() }
            handler?.looper?.quitSafely()
            // shutdown lets queued tasks finish but accepts no new ones, and it does not wait for
            // them.
            commandExecutor.shutdown()
            tcpExecutor.shutdown()
        }
    }

    fun injectApplication(application: Application) {
        // Casts to the program's own application class, so any other Application makes this throw
        // ClassCastException.
        val app = application as FiskalProMobileApplication
        // The application gets the graph's one LogWriter, the same one that fileLogger writes
        // through.
        app.fileSolver = fileSolver
        app.fileLogger = fileLogger
        // The application's scope is the graph's IO scope, so its work ends when close cancels
        // that scope.
        app.ioCoroutineScope = ioCoroutineScope
        app.activationsRepository = activationsRepository
        app.serialNumberRepository = serialNumberRepository
        // A timed trigger sender on defaultCoroutineScope that feeds the same
        // synchronizationTriggerSender the service reads.
        app.fiskalProMobileSynchronizationService =
            TimeSynchronizationTriggerEventSender(defaultCoroutineScope, synchronizationTriggerSender)
        app.portalUpdateStatusManager = portalUpdateStatusManager
        // The automatic closure scheduling is the shared norroRelScheduler wrapped in a
        // ContextHolder.
        app.scheduleAutomaticNorroRelUseCase = ContextHolder(norroRelScheduler)
        app.bootstrapper = bootstrapper
        app.ixviVexService = ixviVexService
        // A new AppOperationSchedulerImpl over the shared workManager, separate from the one in
        // appDao.
        app.rescheduleAppOperationCheckUseCase = CommandDispatcher(AppOperationSchedulerImpl(workManager))
        // The value is dropped; reading the lazy property builds the member and anything its
        // construction starts.
        lorreRelConfigurationManager // the waiter link follows its settings from the start
        // Read for the same reason: only the side effect of building the member is wanted.
        autoLogsUploader // the logs are uploaded when the settings ask for it, from the start
    }

    /** The secondary devices that asked the websocket host to connect, and their trust status. */
    val trustedDeviceDataSource: app.trusteddevice.TrustedDeviceDataSourceImpl by lazy {
        // Its own database file, trusted_devices.db, opened inside this block; no other member
        // opens it.
        app.trusteddevice.TrustedDeviceDataSourceImpl(
            db.AppDatabase(AndroidSqliteDriver(db.AppDatabase.Schema, application, "trusted_devices.db")),
            ioCoroutineDispatcher,
        )
    }

    /** Fills the trusted-device notification receiver's use cases (allow or deny a waiting device). */
    fun injectReceiver(receiver: sk.aldatra.kit.provider.server.websocket.host.data.trusteddevice.DeviceConnectionNotificationActionReceiver) {
        // Each call builds both use cases anew over the shared trusted-device data source.
        receiver.allowPendingDeviceUseCase = usecase.AllowPendingDeviceUseCase(trustedDeviceDataSource, ioCoroutineDispatcher)
        receiver.denyPendingDeviceUseCase = usecase.DenyPendingDeviceUseCase(trustedDeviceDataSource, ioCoroutineDispatcher)
    }

    /** The trusted secondary devices as the websocket host follows them. */
    val trustedDeviceRepository: app.trusteddevice.TrustedDeviceRepositoryImpl by lazy {
        // Wraps the shared data source; the host repository, its notifier, the device session and
        // the waiter-link settings all read this instance.
        app.trusteddevice.TrustedDeviceRepositoryImpl(ioCoroutineDispatcher, trustedDeviceDataSource)
    }

    val websocketHostNetworkSettings: websocket.host.WebsocketHostNetworkSettingsDataSource by lazy {
        // Keeps the host's network settings in preferenceStorage; the server's certificate step
        // and the host repository share it.
        websocket.host.WebsocketHostNetworkSettingsDataSource(preferenceStorage)
    }

    /** The websocket host's TLS server, with the keystore made on this device. */
    val websocketServer: net.elvilio.server.WebsocketServer by lazy {
        // The keystore use case reads the host's network settings; the monitor and the Wi-Fi
        // repository, on ioCoroutineScope, follow the network it serves on.
        net.elvilio.server.WebsocketServer(
            app.certificate.GetWebsocketCertificateKeyStoreUseCase(application, websocketHostNetworkSettings, app.certificate.CertificateProvider(), ioCoroutineDispatcher),
            network.NetworkMonitor(preferenceStorage),
            connectivity.data.WifiConnectivityRepository(ioCoroutineScope, connectivityManager),
            ioCoroutineDispatcher,
        )
    }

    /** The sessions of the waiter devices connected to the host. */
    internal val websocketHostDataSource: websocket.host.WebsocketHostDataSourceImpl by lazy {
        // Two separate MessageCodec instances: one inside the device session, one for the data
        // source itself.
        websocket.host.WebsocketHostDataSourceImpl(
            websocketServer,
            websocket.host.DeviceSession(trustedDeviceRepository, MessageCodec(), ioCoroutineDispatcher),
            MessageCodec(),
            ioCoroutineDispatcher,
        )
    }

    /**
     * The host as the app sees it: starts WebsocketForegroundService, disconnects denied devices and
     * shows the allow/deny notification of a pending device while the server runs.
     */
    internal val websocketHostRepository: websocket.host.WebsocketHostRepositoryImpl by lazy {
        // Reads the system setting on every access, so a change made while the app runs is seen at
        // once.
        val notificationsAllowed = object : StateFlags {
            override val isEnabled: Boolean get() = androidx.core.app.NotificationManagerCompat.from(application).areNotificationsEnabled()
            override val isVisible: Boolean get() = isEnabled
        }
        // The notifier gets notificationsAllowed and the shared notification builder; the data
        // source and settings are the same instances the server uses.
        websocket.host.WebsocketHostRepositoryImpl(
            application,
            websocketHostDataSource,
            websocketHostNetworkSettings,
            app.trusteddevice.DeviceConnectionNotifierImpl(application, notificationsAllowed, notificationBuilder, trustedDeviceRepository, ioCoroutineDispatcher),
            trustedDeviceRepository,
            serialNumberRepository,
            ioCoroutineDispatcher,
        )
    }

    /** Uploads the logs once when the settings ask for it. */
    val autoLogsUploader: app.config.AutoLogsUploader by lazy {
        // Builds its own upload use case with a second RemoteSettingsManagerImpl over the shared
        // settings database.
        app.config.AutoLogsUploader(
            ioCoroutineScope, settingsStore, app.config.ExportLogScheduler(application),
            UploadSettingsUseCase(preferenceStorage, serialNumberRepository, SettingsHolder(apiClient), projectConfig, RemoteSettingsManagerImpl(settingsDatabase, ioCoroutineDispatcher)),
        )
    }

    /** The waiter link: starts the websocket host or connects the client as the mobile waiter settings say. */
    val lorreRelConfigurationManager: activation.api.LorreRelConfigurationManager by lazy { app.lorrerel.LorreRelGraph.configurationManager(this) }

    /** The UI language override that a LanguageOverrideActivity reads before its injection. */
    override fun getLocaleStore(): language.override.LanguageOverrideFlowSource = language.override.LanguageOverrideFlowSource(
        language.override.LanguageOverrideDataSourceImpl(ioCoroutineDispatcher, preferenceStorage, app.locale.GetDefaultLocaleUseCase())
    )

    /**
     * A new holder per call, over a new GetDefaultLocaleUseCase.
     */
    override fun getLocaleUseCase(): app.locale.DefaultLocaleHolder = app.locale.DefaultLocaleHolder(app.locale.GetDefaultLocaleUseCase())

    // Providers under the names that the first commit's service wiring (ServiceInjector) reads.
    @JvmField val notificationRepositoryProvider: Provider<NotificationFactory> = Provider { notificationBuilder }
    /**
     * Reads the lazy websocketServer on each get(); the same server comes back every time, since
     * the member is built once.
     */
    @JvmField val webSocketServerProvider: Provider<net.elvilio.server.WebsocketServer> = Provider { websocketServer }
    /**
     * Hands out the shared host data source under the session type.
     */
    @JvmField internal val websocketHostDataSourceProvider: Provider<websocket.host.WebsocketSession> = Provider { websocketHostDataSource }
    /**
     * Returns the constructor-built synchronizationConfig, the same object config() returns.
     */
    @JvmField val cashierProvider: Provider<SynchronizationProviderConfig> = Provider { synchronizationConfig }
    /** The synchronization service's observer: [service.ServiceObserver] declares nothing to watch. */
    @JvmField val loggerProvider: Provider<service.ServiceObserver> = single { object : service.ServiceObserver {} }

    /**
     * Fills an activity's @Inject fields: those of BaseActivity, then those of its own class.
     */
    fun injectActivity(activity: BaseActivity) {
        // Every BaseActivity gets the shared USB manager; the checks below are separate ifs, so an
        // activity gets every block whose type it matches.
        activity.usbRs232DeviceManager = usbRs232DeviceManagerProvider.get()
        if (activity is StandardActivity) {
            // The standard activity gets the shared navigation sink and the one inactivity
            // handler.
            activity.navigationManager = navigationManagerProvider.get()
            activity.inactivityHandler = inactivityHandler
        }
        // The order activity gets the shared sink and the graph's one unfinished-bills resolver.
        if (activity is sk.aldatra.kit.mode.order.OrderActivity) { activity.navigationManager = navigationManagerProvider.get(); activity.resolveUnfinishedBillsUseCase = unfinishedBillsResolver }
        // The payment activity gets the same pair as the order activity.
        if (activity is sk.aldatra.kit.mode.payment.PaymentActivity) { activity.navigationManager = navigationManagerProvider.get(); activity.resolveUnfinishedBillsUseCase = unfinishedBillsResolver }
    }

    private companion object {
        /**
         * Also opened directly by unfinishedBillsResolver; a new name would move both readers to a
         * new, empty preferences file.
         */
        const val PREFERENCES_NAME = "preferences"
        /**
         * A new file name would make an existing install open an empty bill database and leave the
         * stored data behind.
         */
        const val BILL_DATABASE_NAME = "bills.db"
        /**
         * The same holds for the settings database: a new name opens an empty one.
         */
        const val SETTINGS_DATABASE_NAME = "settings.db"
        /**
         * Opened only inside companyRepository; a new name leaves the stored bank accounts behind.
         */
        const val BANK_ACCOUNT_DATABASE_NAME = "bank_accounts.db"
        /**
         * The app operations' database; a new name opens an empty one.
         */
        const val APP_DATABASE_NAME = "app_operations.db"

        /**
         * A provider that creates its value once, on the first get().
         */
        fun <T> single(create: () -> T): Provider<T> {
            // lazy's default mode is synchronized, so concurrent first get() calls still run
            // create only once.
            val value by lazy(create)
            // Every get() returns the value built on the first call.
            return Provider { value }
        }
    }
}

/** Hands work on to [delegate] until it is closed; after that, a coroutine that would go on here stops where it is. */
private class ClosableDispatcher(private val delegate: CoroutineDispatcher) : CoroutineDispatcher() {
    /**
     * Volatile so that close's write on one thread is seen by dispatch running on pool threads.
     */
    @Volatile
    var closed = false

    /**
     * Each resumption of a coroutine on this dispatcher goes through dispatch, since
     * isDispatchNeeded keeps its default of true.
     */
    override fun dispatch(context: kotlin.coroutines.CoroutineContext, block: Runnable) {
        // When closed, the block is dropped rather than run or passed on, so its coroutine stays
        // suspended for good.
        if (!closed) delegate.dispatch(context, block)
    }
}
