package app.di

import android.app.Application
import android.content.Context
import android.net.nsd.NsdManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import app.api.ApiClient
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
import network.discovery.ServiceDiscovery
import portal.PortalUpdateStatusManager
import preferences.PreferenceStorage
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
     * The view models that hiltViewModel() and `by viewModels()` create, each from the saved state
     * of its owner.
     */
    val viewModelFactories: Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = mapOf()

    /**
     * Fills the Application's @Inject fields; ClientContext calls it before the Application's own
     * onCreate body runs.
     */
    fun injectApplication(application: Application) {
        val app = application as FiskalProMobileApplication
        app.fileSolver = fileSolver
        app.fileLogger = fileLogger
        app.ioCoroutineScope = ioCoroutineScope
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
