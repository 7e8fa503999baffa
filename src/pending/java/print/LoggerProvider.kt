package print

import logging.LogEventHandler

// Log event handler provider lambda
val loggerProvider = {
    LogEventHandler(className = "IxviVexService")
}
