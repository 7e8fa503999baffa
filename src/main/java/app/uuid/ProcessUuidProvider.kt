/*
 * Produces name-based UUID strings from the process PID, the current millisecond and a
 * per-millisecond counter, so the same inputs always yield the same UUID; calls are synchronized
 * so the timestamp and the counter change together.
 */
package app.uuid

import identity.CurrentUserProvider
import identity.PidProvider
import java.util.UUID
import kotlinx.datetime.Clock

class ProcessUuidProvider : CurrentUserProvider {

    /**
     * Must be assigned before the first provideUuid call.
     */
    lateinit var pidProvider: PidProvider

    var lastTimestamp = 0L
    var counter = 0

    @Synchronized
    override fun provideUuid(): String {
        val timestamp = Clock.System.now().toEpochMilliseconds()

        // Keeps names unique when several UUIDs are requested within the same millisecond.
        if (lastTimestamp == timestamp) {
            counter++
        } else {
            lastTimestamp = timestamp
            counter = 0
        }

        // A null PID fails with IllegalStateException.
        val pid = pidProvider.pid()
            ?: error("UUID provider is not initialized or PID is null.")

        val uuidString =
            "com.example.posmobile" + "-" + pid + "-" + timestamp + "-" + counter

        return UUID.nameUUIDFromBytes(uuidString.toByteArray())
            .toString()
    }
}
