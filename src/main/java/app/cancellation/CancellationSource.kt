/*
 * Wraps a text types sync context reachable only inside this module.
 */
package app.cancellation

import app.codelists.TextTypesSyncContext

class CancellationSource internal constructor(internal val source: TextTypesSyncContext) {
}
