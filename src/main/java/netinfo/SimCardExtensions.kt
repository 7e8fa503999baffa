/*
 * Provides a log handler for SIM card code, created on first use.
 */
package netinfo

import logging.LogEventHandler

internal val simLogger by lazy {
    LogEventHandler("SimCardExtensions")
}
