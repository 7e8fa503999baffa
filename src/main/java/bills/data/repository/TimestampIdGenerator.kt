package bills.data.repository

import app.numbers.UniqueNumberData
import identity.PidProvider
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * Generates a unique number from the current timestamp and the PID.
 */
class TimestampIdGenerator(private val pidProvider: PidProvider) {

    /**
     * Second of the most recently issued id. Read and written only under the mutex, so concurrent
     * callers see a consistent value.
     */
    private var lastEpochSecond: Long? = null
    private val mutex = Mutex()

    /**
     * The parts of the id in the order to appear:
     * 1. 2 digits: Encoding version, now: 00
     * 2. Last part of PID (after the last '-')
     * 3. Seconds since 2010-01-01 00:00 UTC, zero-padded to 9 digits.
     * 9 digits cover up to about 31 years.
     */
    private fun createId(
        epoch: Long,
        pid: String,
    ): String {
        // Keeps only the text after the last '-'. A PID without '-' is used whole.
        val simplePid = pid.substringAfterLast("-").replace("-", "")
        // Seconds since 2010-01-01 UTC. For example, 1262304100 gives 100. padStart never
        // truncates, so past 999999999 seconds the id grows longer.
        val tenHundreds =
            epoch - LocalDateTime(
                2010,
                1,
                1,
                0,
                0,
            ).toInstant(TimeZone.UTC).epochSeconds
        // For example, PID "ab-123" at offset 100 gives "00123000000100".
        return "00$simplePid".plus(tenHundreds.toString().padStart(9, '0'))
    }

    /**
     * Generates the timestamp id together with the timestamp it was created from.
     * If an id was already generated within the current second, it waits a second and retries.
     * Throws if the PID is not available.
     */
    suspend fun generate(): UniqueNumberData {
        mutex.withLock {
            while (true) {
                val now = Clock.System.now()

                // Any other second, earlier or later, is accepted. Ids are therefore unique per
                // second only within this instance.
                if (lastEpochSecond == null || now.epochSeconds != lastEpochSecond) {
                    lastEpochSecond = now.epochSeconds
                    // If this throws, lastEpochSecond is already updated, so a retry in the same
                    // second waits for the next one.
                    val pid = pidProvider.pid() ?: error("PID is null.")
                    return UniqueNumberData(
                        number = createId(now.epochSeconds, pid),
                        instant = now,
                    )
                }

                // The lock is still held, so other callers queue until this one returns.
                delay(1.seconds)
            }
        }
    }
}
