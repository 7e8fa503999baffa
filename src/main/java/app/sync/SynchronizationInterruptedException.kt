/*
 * Cancellation cause for sync runs; being a CancellationException, it can be passed to Job.cancel.
 */
package app.sync

import java.util.concurrent.CancellationException

class SynchronizationInterruptedException(
    message: String?
) : CancellationException(message)
