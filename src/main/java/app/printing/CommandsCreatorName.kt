/*
 * Supplies the log handler named for the native-protocol commands creator.
 */
package app.printing

import logging.LogEventHandler

object CommandsCreatorName : () -> logging.LogEventHandler {
    override fun invoke(): logging.LogEventHandler = LogEventHandler("NativeProtocolCommandsCreatorImpl")
}
