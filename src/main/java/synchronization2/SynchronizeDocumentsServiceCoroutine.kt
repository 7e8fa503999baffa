/*
 * Starts the document sync task from ordinary, non-suspending code.
 */
package synchronization2

internal fun SynchronizeDocumentsServiceCoroutine(service: SynchronizationServiceImpl) {
    service.documentsSync.start()
}
