package portal

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

/**
 * Schedules the periodic status report to the portal; the Application builds the request and
 * [scheduler] keeps one of it under a fixed unique name.
 */
class PortalUpdateStatusManager(workManager: WorkManager) {

    val scheduler = Scheduler(workManager)

    class Scheduler(private val workManager: WorkManager) {
        fun enqueueUniquePeriodicWork(existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy, work: PeriodicWorkRequest) =
            workManager.enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, existingPeriodicWorkPolicy, work)
    }

    private companion object {
        const val UNIQUE_WORK_NAME = "PortalUpdateStatusWorker"
    }
}
