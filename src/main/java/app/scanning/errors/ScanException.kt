/*
 * Base of all scan errors. It extends CancellationException, which coroutines treat as
 * cancellation rather than failure.
 */
package app.scanning.errors

import java.util.concurrent.CancellationException

open class ScanException(message: String?) : CancellationException(message)
