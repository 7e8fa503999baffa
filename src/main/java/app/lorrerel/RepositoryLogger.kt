/*
 * Each call creates a new log event handler with a fixed tag.
 */
package app.lorrerel

import logging.LogEventHandler

object RepositoryLogger : () -> LogEventHandler by { LogEventHandler("LorreRelClientRepositoryImpl") }
