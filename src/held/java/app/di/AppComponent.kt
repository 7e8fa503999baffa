package app.di

import android.app.Application
import android.content.Context
import android.net.nsd.NsdManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import activation.data.ActivationsDataSource
import activations.ActivationsRepository
import activations.ActivationsSettingsDataSource
import app.api.ApiClient
import app.device.other.DeviceEngine
import app.device.other.OtherAndroidDeviceEngine
import app.device.other.UnknownDeviceEngine
import app.device.other.VellerelDeviceEngine
import app.device3.DeviceTypeDetector
import app.device3.TerminalModel
import app.networkservice.ServiceRegistrar
import app.networkservice.ServiceWrapper
import app.serialnumber.SerialNumberLocalDataSource
import app.serialnumber.SerialNumberRepositoryImpl
import app.serialnumber.SerialNumberSettings
import app.closure.printing.NorroRelScheduler
import app.common.presentation.BaseActivity
import app.discovery.NsdDiscoveryManager
import app.events.EventSink
import app.events.EventSinkImpl
import app.peripherals.usb.UsbRs232DeviceDetector
import app.peripherals.usb.UsbRs232DeviceManager
import app.sync2.SyncRepository
import auth.ApiKeyProvider
import bootstrap.Bootstrapper
import closure.usecase.ContextHolder
import com.russhwolf.settings.SharedPreferencesSettings
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent
import device.config.DeviceGroupConfigurationLocalDataSourceImpl
import filelog.FileLogger
import filelog.LogWriter
import io.ktor.client.HttpClient
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.CountDownLatch
import network.discovery.ServiceDiscovery
import pairdevice.SelectDeviceTypeViewModel
import platform.serialnumber.SerialNumberPlatform
import portal.PortalUpdateStatusManager
import preferences.PreferenceStorage
import settings.SettingsBuilder
import sync.trigger.SynchronizationTriggerSender
import sync.trigger.TimeSynchronizationTriggerEventSender
import synchronization2.TriggerChannelProvider
import syncapi.SyncEventSource
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity

/**
 * The program's object graph, written by hand in place of generated Dagger code: one instance per
 * process, made by the Application base (marking.ClientContext). Each member is created on first
 * use and then shared, as a singleton binding is. Hilt's runtime reaches the graph as the
 * application component (EntryPoints / EntryPointAccessors.fromApplication) and, through
 * [ActivityComponentImpl], as the activity and view-model components behind hiltViewModel().
 */
class AppComponent(val application: Application) : GeneratedComponent, SingletonComponent {

    val ioCoroutineDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Lives as long as the process; a failing child does not cancel the others.
     */
    val ioCoroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * For CPU work that lives as long as the process.
     */
    val defaultCoroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val workManager: WorkManager by lazy { WorkManager.getInstance(application) }

    /**
     * The app's local key-value preferences, one file for the process.
     */
    val preferenceStorage: PreferenceStorage by lazy {
        PreferenceStorage(
            SharedPreferencesSettings(application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)),
            ioCoroutineDispatcher,
        )
    }

    // Providers under the names that the first commit's activity wiring (ActivityInjector) reads.
    val usbRs232DeviceManagerProvider: Provider<UsbRs232DeviceManager> =
        single { UsbRs232DeviceManager(application, ioCoroutineScope, UsbRs232DeviceDetector()) }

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
        ServiceDiscovery(NsdDiscoveryManager(application.getSystemService(NsdManager::class.java)!!))
    }

    val deviceGroupConfiguration: SyncRepository by lazy {
        DeviceGroupConfigurationLocalDataSourceImpl(preferenceStorage, ioCoroutineDispatcher)
    }

    val fileSolver: LogWriter by lazy { LogWriter(application) }

    val fileLogger: FileLogger by lazy { FileLogger(ioCoroutineScope, fileSolver) }

    val norroRelScheduler: NorroRelScheduler by lazy { NorroRelScheduler(workManager) }

    val portalUpdateStatusManager: PortalUpdateStatusManager by lazy { PortalUpdateStatusManager(workManager) }

    val bootstrapper: Bootstrapper by lazy { Bootstrapper() }

    /**
     * The platform SDK of the terminal the app runs on; a model with no SDK in the tree gets none.
     */
    val deviceEngine: DeviceEngine by lazy {
        when (DeviceTypeDetector.DEVICE_TYPE) {
            is TerminalModel.VellerelModel -> VellerelDeviceEngine(application)
            is TerminalModel.OtherModel -> OtherAndroidDeviceEngine(application)
            else -> UnknownDeviceEngine()
        }
    }

    /**
     * The one stream of synchronization triggers of the process.
     */
    val syncEventSource: SyncEventSource by lazy { TriggerChannelProvider() }

    val synchronizationTriggerSender: SynchronizationTriggerSender by lazy { SynchronizationTriggerSender(syncEventSource) }

    internal val serialNumberRepository: SerialNumberRepositoryImpl by lazy {
        SerialNumberRepositoryImpl(
            SerialNumberSettings(preferenceStorage, ioCoroutineDispatcher),
            SerialNumberPlatform(deviceEngine),
            SerialNumberLocalDataSource(application),
        )
    }

    val activationsRepository: ActivationsRepository by lazy {
        ActivationsRepository(ActivationsDataSource(), ActivationsSettingsDataSource(SettingsBuilder(application), ioCoroutineDispatcher))
    }

    /**
     * The view models that hiltViewModel() and `by viewModels()` create, each from the saved state
     * of its owner.
     */
    val viewModelFactories: Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = mapOf(
        SelectDeviceTypeViewModel::class.java to {
            SelectDeviceTypeViewModel(
                deviceGroupConfiguration,
                serialNumberRepository,
                ServiceWrapper(serviceDiscovery),
                // Nothing in the program holds the choice of a device type back.
                CountDownLatch(0),
                ServiceRegistrar(serviceDiscovery),
            )
        },
    )

    /**
     * Fills the Application's @Inject fields; ClientContext calls it before the Application's own
     * onCreate body runs.
     */
    fun injectApplication(application: Application) {
        val app = application as FiskalProMobileApplication
        app.fileSolver = fileSolver
        app.fileLogger = fileLogger
        app.ioCoroutineScope = ioCoroutineScope
        app.activationsRepository = activationsRepository
        app.serialNumberRepository = serialNumberRepository
        app.fiskalProMobileSynchronizationService =
            TimeSynchronizationTriggerEventSender(defaultCoroutineScope, synchronizationTriggerSender)
        app.portalUpdateStatusManager = portalUpdateStatusManager
        app.scheduleAutomaticNorroRelUseCase = ContextHolder(norroRelScheduler)
        app.bootstrapper = bootstrapper
    }

    /**
     * Fills an activity's @Inject fields: those of BaseActivity, then those of its own class.
     */
    fun injectActivity(activity: BaseActivity) {
        activity.usbRs232DeviceManager = usbRs232DeviceManagerProvider.get()
        if (activity is StandardActivity) {
            activity.navigationManager = navigationManagerProvider.get()
        }
    }

    private companion object {
        const val PREFERENCES_NAME = "preferences"

        /**
         * A provider that creates its value once, on the first get().
         */
        fun <T> single(create: () -> T): Provider<T> {
            val value by lazy(create)
            return Provider { value }
        }
    }
}
