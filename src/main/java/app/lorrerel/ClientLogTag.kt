/*
 * Each call builds a new LogEventHandler tagged with one fixed name.
 */
package app.lorrerel

import logging.LogEventHandler

internal object ClientLogTag : () -> LogEventHandler by {
    LogEventHandler("LorreRelClientDataSourceImpl")
}
