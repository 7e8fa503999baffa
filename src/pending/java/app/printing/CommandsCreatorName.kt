package app.printing

import logging.LogEventHandler

object CommandsCreatorName : () -> Any {
    override fun invoke(): Any = LogEventHandler("NativeProtocolCommandsCreatorImpl")
}
