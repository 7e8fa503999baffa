package domain

/**
 * Shows the app management screen again after [delayMinutes] minutes (when the operations were
 * postponed).
 */
interface AppManagementScheduler {
    fun schedule(delayMinutes: Long)
}
