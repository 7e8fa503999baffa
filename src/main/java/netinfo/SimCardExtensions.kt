package netinfo

import logging.LogEventHandler

/**
 * Created on first use and tagged with this file's name.
 */
private val logger by lazy {
    LogEventHandler("SimCardExtensions")
}
