package inactivity

/**
 * Picks the timeout in minutes from the combined last activity time and timeout setting.
 */
internal class InactivityTimeoutSuspend : suspend (Long, Int) -> Int {
    /**
     * lastActivityTime is unused; its changes only make combine emit again.
     */
    override suspend fun invoke(
        lastActivityTime: Long,
        timeoutMinutes: Int,
    ): Int = timeoutMinutes
}
