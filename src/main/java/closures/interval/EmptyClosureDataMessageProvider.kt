/*
 * A function object that builds a fixed error message event for missing interval closure data.
 */
package closures.interval

import logging.LogEvent

object EmptyClosureDataMessageProvider : () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke() =
        LogEvent.MessageEvent.ErrorMessageEvent("No interval closure data to print.")
}
