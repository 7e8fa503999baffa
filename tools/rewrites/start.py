"""Call-site fixes for the start: the Application, its start-up helpers in app/di, the init
screen (app/navigation, app/flow2, initialization) and what they reach first. Each rule:
(path regex relative to src/pending/java, pattern, replacement), applied with re.M."""

APP = r"^sk/aldatra/fiskalpromobile/android/FiskalProMobileApplication\.kt$"

RULES = [
    # The Application declares its fields under other names than the start-up helpers read
    # (application.activationsRepository, .rescheduleAppOperationCheckUseCase, .serialNumberRepository).
    (APP, r"^(\s*lateinit var )analyticsTracker: CommandDispatcher$", r"\1rescheduleAppOperationCheckUseCase: CommandDispatcher"),
    (APP, r"^(\s*lateinit var )crashReporter: ActivationsRepository$", r"\1activationsRepository: ActivationsRepository"),
    (APP, r"^(\s*lateinit var )appSettings: SerialNumberRepositoryImpl$", r"\1serialNumberRepository: SerialNumberRepositoryImpl"),
    # The start-up helpers take the Application and run from start()/collect().
    (APP, r"launch\(\s*block =\s*LoggerInit\(\s*context = this,\s*\),\s*\)",
     "launch { LoggerInit(this@FiskalProMobileApplication).start() }"),
    (APP, r"launch\(\s*block =\s*AppOperationsInit\(\s*context = this,\s*\),\s*\)",
     "launch { AppOperationsInit(this@FiskalProMobileApplication).start() }"),
    (APP, r"\.onEach\(\s*FileSolverStateCollectorInit\(\s*context = this,\s*\),\s*\)",
     ".onEach(FileSolverStateCollectorInit(this)::collect)"),
    # The print observers: the log lambda and the observer are declared in lower case, the service
    # logs through lazyState.
    (APP, r"^import print\.AlreadyStartedLog$", "import print.alreadyStartedLog"),
    (APP, r"^import print\.StartObservingLambda$", "import print.startObservingLambda"),
    (APP, r"ixviVexService\.logSink\(AlreadyStartedLog\)", "ixviVexService.lazyState(alreadyStartedLog)"),
    (APP, r"StartObservingLambda\(\s*service = ixviVexService,\s*\)", "ixviVexService.startObservingLambda()"),
    # The observers follow the mobile-waiter setting (MappingCollector reads MobileWaiterOption values and
    # emits whether the device is a waiter client).
    (APP, r"ixviVexService\.settingsRepository\.observeSettings\(\)", "ixviVexService.settingsStore.observeTrash()"),
    (APP, r"LogoFlowMapper\(settingsFlow, 2\)$", "LogoFlowMapper(settingsFlow, 2).map { it as Boolean }"),
    (APP, r"^import kotlinx\.coroutines\.flow\.launchIn$", "import kotlinx.coroutines.flow.launchIn\nimport kotlinx.coroutines.flow.map"),
    # The sync schedule: LongSink takes the interval as a number of milliseconds.
    (APP, r"\.accept\(\s*sample = 60\.minutes,\s*\)", ".accept(60.minutes.inWholeMilliseconds)"),
    # Types that the Application's public fields expose.
    (r"^filelog/LogWriter\.kt$", r"^internal class LogWriter\(", "class LogWriter("),
    (r"^app/serialnumber/SerialNumberRepositoryImpl\.kt$", r"^internal class SerialNumberRepositoryImpl\(",
     "class SerialNumberRepositoryImpl("),
    (r"^app/closure/printing/NorroRelScheduler\.kt$", r"^(\s*)private val workManager: WorkManager,", r"\1val workManager: WorkManager,"),
    # FileLogger's FileSolver is the LogWriter that the Application injects as fileSolver; it reads
    # LogWriter's state and files.
    (r"^filelog/FileLogger\.kt$", r"\bFileSolver\b", "LogWriter"),
    (r"^filelog/LogWriter\.kt$", r"^(\s*)private (val|fun) ", r"\1internal \2 "),
    # BaseActivity reads the USB manager's devices and logger, and the system's USB devices.
    (r"^app/peripherals/usb/UsbRs232DeviceManager\.kt$", r"^(\s*)private val (connectedDevices|logger)\b", r"\1internal val \2"),
    (r"^app/common/presentation/BaseActivity\.kt$", r"^import F0\.h_2$", "import android.hardware.usb.UsbManager"),
    (r"^app/common/presentation/BaseActivity\.kt$", r"\bh_2\.f\(activity\)", "activity.getSystemService(UsbManager::class.java)"),
    (r"^app/common/presentation/BaseActivity\.kt$", r"UsbSerialDeviceUtils\.requestUsbPermission\(value, activity\)",
     "with(UsbSerialDeviceUtils) { value.requestUsbPermission(activity) }"),

    # The stack of screens: NavigationHost's composition locals are provided by the activities, and
    # its effect restarts with the flow that EventSink.events() returns.
    (r"^app/navigation3/Navigation\.kt$", r"^private val (LocalNavController|LocalActivity) =", r"val \1 ="),
    (r"^app/navigation3/Navigation\.kt$", r"LaunchedEffect\(navigationManager\.events\)", "LaunchedEffect(navigationManager.events())"),

    # The init screen.
    (r"^app/navigation/InitScreenViewModel\.kt$", r"^import app\.flow2\.StateMapper$", "import app.flow2.toState"),
    (r"^app/navigation/InitScreenViewModel\.kt$", r"\.map\(StateMapper::toState\)", ".map { it.toState() }"),
    (r"^app/navigation/InitScreenViewModel\.kt$", r"^import initialization\.ObserveInitializationStateUseCase$",
     "import initialization.ObserveInitializationStateUseCase\nimport syncapi.SyncState\nimport syncapi.SynchronizationService"),
    (r"^app/navigation/InitScreenViewModel\.kt$", r"FlowState\.SetupState\.InitializingState\b", "FlowState.SetupState.Initializing"),
    (r"^app/navigation/InitScreenViewModel\.kt$", r"FlowState\.SetupState\.NetworkUnavailableState\b", "FlowState.SetupState.NetworkUnavailable"),
    (r"^app/flow2/StateMapper\.kt$", r"State\(this\.message\)", "State(this.message.orEmpty())"),
    (r"^app/navigation/StateContent\.kt$", r"^\s*headerText = null,\n", ""),
    (r"^app/navigation/StateContent\.kt$", r"\bcode = state\.message,", "actionLabel = state.message,"),
    (r"^app/ui/status/ConfigSection\.kt$", r"^import app\.navigation\.FunctionReferenceAdapter\n", ""),
    (r"^app/ui/status/ConfigSection\.kt$", r"config: FunctionReferenceAdapter\)", "onRetryButtonClick: () -> Unit)"),
    (r"^app/ui/status/ConfigSection\.kt$", r"onClick = config,", "onClick = onRetryButtonClick,"),
    # The view models of the start-up screens come from the graph, as hiltViewModel() gives them.
    (r"^pairdevice/(PairDevicesScreen|RetryScreen)\.kt$", r"^import androidx\.lifecycle\.viewmodel\.compose\.viewModel$",
     "import androidx.hilt.navigation.compose.hiltViewModel"),
    (r"^pairdevice/(PairDevicesScreen|RetryScreen)\.kt$", r"ViewModel = viewModel\(\)", "ViewModel = hiltViewModel()"),
    # The splash shows the sync progress that InitState.Splash carries.
    (r"^app/ui/status/Spinner\.kt$", r"^import app\.navigation\.InitModel\.InitState$", "import app.navigation.InitState"),
    (r"^app/ui/status/Spinner\.kt$", r"fun Spinner\(state: InitState,", "fun Spinner(state: InitState.Splash,"),
    (r"^app/ui/status/Spinner\.kt$", r"\bstate\.message\?\.let", "state.syncingProgress?.let"),
    (r"^app/common/presentation/BaseActivityViewModel\.kt$", r"dataSource\.execute\(\)", "dataSource()"),

    # The first-start check asks the server for the device's state (device info for its serial
    # number) before the countries; the device service and the serial number are its parameters.
    (r"^initialization/ObserveInitializationStateUseCase\.kt$",
     r"pairingRepository\.synchronize\(false\)\.map \{ loadState ->",
     "analytics.serialNumberFlow.flatMapLatest { serial ->\n"
     "                    when (serial) {\n"
     "                        is LoadState.Success -> settings.getDeviceInfo(serial.data)\n"
     "                        is LoadState.Failure -> flowOf(LoadState.Failure(serial.type))\n"
     "                        LoadState.Loading -> flowOf(LoadState.Loading)\n"
     "                    }\n"
     "                }.map { loadState ->"),

    # The device-group settings implement SyncRepository under the interface's member names.
    (r"^device/config/DeviceGroupConfigurationLocalDataSourceImpl\.kt$", r"override suspend fun setSelectedDeviceType\(", "override suspend fun deleteEntry("),
    (r"^device/config/DeviceGroupConfigurationLocalDataSourceImpl\.kt$", r"override suspend fun setDeviceIdToBePaired\(", "override suspend fun renameEntry("),
    (r"^device/config/DeviceGroupConfigurationLocalDataSourceImpl\.kt$", r"override suspend fun setDeviceTypeSelectionState\(", "override suspend fun saveEntry("),

    # The company-country choice runs its navigation from CountryViewModel.onAction.
    (r"^company/country/CountryNavigationAction\.kt$", r"override suspend fun select\(\)", "override suspend fun onAction()"),

    # Library names under other names.
    (r"^sk/aldatra/kit/provider/appmanagement/data/FileDownloadWorker\.kt$", r"^import marking\.EntryPointResolver$",
     "import dagger.hilt.EntryPoints as EntryPointResolver"),
    # The delay of the next app-operation check is AppOperationCheckInitialDelay (amount and unit).
    (r"\.kt$", r"^import app\.operation2\.AppOperationCheckDelay$",
     "import app.operation2.AppOperationCheckInitialDelay as AppOperationCheckDelay"),
    # The queue of app-operation checks that CommandDispatcher drives is BillSyncListener.
    (r"^app/appmanagement/data/AppOperationSchedulerImpl\.kt$", r"^import app\.appmanagement\.domain\.AppOperationScheduler$",
     "import app.bills.data.BillSyncListener as AppOperationScheduler"),

    # The device-type screen reads the discovery service that the wrappers hold.
    (r"^app/networkservice/(ServiceWrapper|ServiceRegistrar)\.kt$", r"\(private val service: ServiceDiscovery\)",
     "(val service: ServiceDiscovery)"),
]
