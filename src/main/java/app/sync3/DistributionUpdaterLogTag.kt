/*
 * Each call creates a new LogEventHandler tagged with the updater's name.
 */
package app.sync3

import logging.LogEventHandler

internal object DistributionUpdaterLogTag {

    operator fun invoke() = LogEventHandler("DistributionUpdaterImpl")
}
