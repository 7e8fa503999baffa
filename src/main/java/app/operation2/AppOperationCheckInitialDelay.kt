/*
 * Holds a delay and its time unit, defaulting to one hour.
 */
package app.operation2

import java.util.concurrent.TimeUnit

data class AppOperationCheckInitialDelay(val delay: Long = 1, val timeUnit: TimeUnit = TimeUnit.HOURS)
