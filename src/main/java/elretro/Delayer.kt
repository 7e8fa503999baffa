package elretro

/**
 * Waits a moment before bill splitting is parked or cancelled, so the last move shows first.
 * The length of the pause is this file's choice.
 */
class Delayer(private val millis: Long = 500) {
    suspend fun delay() = kotlinx.coroutines.delay(millis)
}
