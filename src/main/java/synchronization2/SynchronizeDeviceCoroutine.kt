/*
 * Runs the device synchronization use case, suspending until it returns.
 */
package synchronization2

internal suspend fun SynchronizeDeviceCoroutine(service: SynchronizationServiceImpl) {
    service.deviceSync()
}
