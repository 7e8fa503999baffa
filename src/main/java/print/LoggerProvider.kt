package print

import logging.LogEventHandler

// Log event handler provider lambda
val loggerProvider = {
    LogEventHandler(tag = "IxviVexService")
}
