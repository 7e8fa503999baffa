/*
 * Supplies a LogEventHandler tagged "MelnoNiaRepositoryImpl", creating a new handler on every
 * invocation.
 */
package melnonia

import logging.LogEventHandler

object MelnoNiaLogTag : () -> LogEventHandler by {
    LogEventHandler("MelnoNiaRepositoryImpl")
}
