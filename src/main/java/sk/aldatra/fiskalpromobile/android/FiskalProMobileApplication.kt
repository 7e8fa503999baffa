/*
 * Starts the app process: onCreate sets up logging, starts background observers and schedules
 * periodic work, then logs the cold start and the app version. Logging is wired first, so the
 * later steps can reach the console and file loggers. Most collaborators are injected fields that
 * are read only inside onCreate. Long-running work runs in injected coroutine scopes or through
 * WorkManager requests, and onCreate does not wait for the launched coroutines. Some steps depend
 * on the detected device: the portal status check runs only for OtherModel, and AppOperationsInit
 * runs only for unsupported models.
 */
package sk.aldatra.fiskalpromobile.android

import activations.ActivationsRepository
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import bootstrap.Bootstrapper
import closure.usecase.ContextHolder
import app.holder.CommandDispatcher
import app.closure.printing.NorroRelScheduler
import app.device3.DeviceTypeDetector
import app.device3.TerminalModel
import app.di.AppOperationsInit
import marking.ClientContext
import app.di.FileSolverStateCollectorInit
import app.di.LoggerInit
import filelog.FileLogger
import filelog.LogWriter
import app.kiosk.logo.LogoFlowMapper
import logging.LogEvent
import logging.LogEventHandler
import logging.LogQuantity
import logging.LogRegistry
import logging.Logger
import portal.PortalUpdateStatusManager
import print.alreadyStartedLog
import print.IxviVexService
import print.startObservingLambda
import app.serialnumber.SerialNumberRepositoryImpl
import sk.aldatra.kit.provider.synchronization.domain.PortalUpdateStatusWorker
import timing.LongSink
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FiskalProMobileApplication : ClientContext() {

    /**
     * Builds the handler tagged with this class name; it is the lazy initializer of logger, so it
     * runs on the first read of logSink.
     */
    object LoggerTagProvider : () -> LogEventHandler {
        override fun invoke(): LogEventHandler =
            LogEventHandler(
                tag = "FiskalProMobileApplication",
            )
    }

    /**
     * Logged at the end of onCreate as a warning event, the same level onCreate sets on
     * LogRegistry.
     */
    object ColdStartLogProvider : () -> LogEvent {
        override fun invoke(): LogEvent =
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "App cold start finished.",
            )
    }

    /**
     * Reports the app version as a warning event, logged right after the cold-start message.
     */
    object VersionLogProvider : () -> LogEvent {
        override fun invoke(): LogEvent =
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "App version: 2.2.3",
            )
    }

    /**
     * Created on first use, so the handler is not built until logSink is first read.
     */
    private val logger =
        lazy(
            initializer = LoggerTagProvider,
        )

    /**
     * Exposes the lazily created handler as a function that takes an event provider; every read
     * returns the same instance.
     */
    val logSink: (() -> LogEvent) -> Unit
        get() = logger.value

    /**
     * onCreate reads these injected fields, so each must be set before onCreate uses it, or
     * lateinit access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var rescheduleAppOperationCheckUseCase: CommandDispatcher

    @Inject
    lateinit var activationsRepository: ActivationsRepository

    @Inject
    lateinit var fileSolver: LogWriter

    @Inject
    lateinit var fileLogger: FileLogger

    @Inject
    lateinit var ioCoroutineScope: CoroutineScope

    @Inject
    lateinit var fiskalProMobileSynchronizationService: LongSink

    @Inject
    lateinit var serialNumberRepository: SerialNumberRepositoryImpl

    @Inject
    lateinit var portalUpdateStatusManager: PortalUpdateStatusManager

    @Inject
    lateinit var scheduleAutomaticNorroRelUseCase: ContextHolder

    @Inject
    lateinit var ixviVexService: IxviVexService

    @Inject
    lateinit var bootstrapper: Bootstrapper

    override fun onCreate() {
        super.onCreate()

        // The level is set to WarningQuantity before any listener is added.
        LogRegistry.level.set(
            LogQuantity.WarningQuantity,
        )
        val consoleLogger = Logger()
        // Appends to the current listener list instead of replacing it, so listeners already
        // registered stay; fileLogger is added the same read-then-set way.
        LogRegistry.listeners.set(
            LogRegistry.listeners.get() + consoleLogger,
        )
        // Runs LoggerInit in the IO scope without waiting for it.
        ioCoroutineScope.launch { LoggerInit(this@FiskalProMobileApplication).start() }
        LogRegistry.listeners.set(
            LogRegistry.listeners.get() + fileLogger,
        )

        // Each state the writer emits is passed to FileSolverStateCollectorInit's collect in the
        // IO scope, for as long as that scope is active.
        fileSolver.readableState
            .onEach(FileSolverStateCollectorInit(this)::collect).launchIn(ioCoroutineScope)

        // The printing observers are started only once; a second start is just logged.
        if (!ixviVexService.started.compareAndSet(false, true)) {
            ixviVexService.lazyState(alreadyStartedLog)
        } else {
            val settingsFlow = ixviVexService.settingsStore.observeTrash()
            // Every value LogoFlowMapper emits must be a Boolean, or the cast throws
            // ClassCastException; distinctUntilChanged means startObservingLambda runs only on a
            // change, so true, true, false triggers it twice.
            LogoFlowMapper(settingsFlow, 2).map { it as Boolean }
                .distinctUntilChanged()
                .onEach(
                    ixviVexService.startObservingLambda(),
                ).launchIn(ixviVexService.scope)
        }
        // 60 minutes in whole milliseconds is 3,600,000.
        fiskalProMobileSynchronizationService.accept(60.minutes.inWholeMilliseconds)
        if (DeviceTypeDetector.DEVICE_TYPE is TerminalModel.OtherModel) {
            // Interval in minutes; WorkManager requires at least 15 minutes for periodic work,
            // which 30 meets, and the UPDATE policy updates an already enqueued request with the
            // same unique name instead of adding a second one.
            val remoteUpdateInterval = 30L
            // Periodic portal status check, only while a network connection is available.
            portalUpdateStatusManager.scheduler.enqueueUniquePeriodicWork(
                existingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.UPDATE,
                work =
                    PeriodicWorkRequest.Builder(
                        PortalUpdateStatusWorker::class.java,
                        remoteUpdateInterval,
                        TimeUnit.MINUTES,
                    ).addTag(
                        "PortalUpdateStatusWorker",
                    ).setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build(),
                    ).build(),
            )
        }
        // AppOperationsInit runs in the IO scope only when the detected device is not a supported
        // model.
        if (!DeviceTypeDetector.isSupportedModel) {
            ioCoroutineScope.launch { AppOperationsInit(this@FiskalProMobileApplication).start() }
        }
        // This name is used as a tag for cancellation below.
        val uniqueWorkName = "AutomaticNorroRelWorker"
        // The cast throws ClassCastException if the holder's context is not a NorroRelScheduler.
        val norroRelScheduler =
            scheduleAutomaticNorroRelUseCase.context as NorroRelScheduler
        // Cancels every work request with this tag before scheduleNorroRel runs, so work left
        // under this tag from an earlier run does not remain next to the new schedule.
        norroRelScheduler.workManager.cancelAllWorkByTag(
            uniqueWorkName,
        )
        norroRelScheduler.scheduleNorroRel()
        // Logged last, after every setup step above has been started.
        logSink(ColdStartLogProvider)
        logSink(VersionLogProvider)
    }
}
