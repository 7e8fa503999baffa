package app.cancellation

import app.codelists.TextTypesSyncContext

/**
 * Holds only the sync context and adds no behaviour of its own.
 */
internal class CancellationSource(val source: TextTypesSyncContext) {
}
