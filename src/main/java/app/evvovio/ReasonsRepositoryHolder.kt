/*
 * Wraps a text types sync context, which only this module can construct or read.
 */
package app.evvovio

import app.codelists.TextTypesSyncContext

class ReasonsRepositoryHolder internal constructor(internal val repository: TextTypesSyncContext)
