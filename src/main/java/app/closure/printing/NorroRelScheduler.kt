/*
 * Schedules a single run of AutomaticNorroRelWorker through WorkManager, delayed until 00:01 of
 * the next day in the default time zone.
 */
package app.closure.printing

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import sk.aldatra.kit.provider.closures.data.AutomaticNorroRelWorker
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class NorroRelScheduler(
    val workManager: WorkManager,
) {
    fun scheduleNorroRel() {
        val now = Calendar.getInstance(TimeZone.getDefault())
        // Next run is at 00:01 of the following day
        val nextRunTime = Calendar.getInstance(TimeZone.getDefault()).apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 1)
            set(Calendar.SECOND, 0)
        }
        // The delay is the gap in milliseconds between the two calendars; at 22:30:00 it is 1 h 31
        // min, or 5,460,000 ms. Each call enqueues one more request under the same tag.
        val delay = nextRunTime.timeInMillis - now.timeInMillis
        val dailyWorkRequest =
            OneTimeWorkRequestBuilder<AutomaticNorroRelWorker>()
                .addTag("AutomaticNorroRelWorker")
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build()

        workManager.enqueue(listOf(dailyWorkRequest))
    }
}
