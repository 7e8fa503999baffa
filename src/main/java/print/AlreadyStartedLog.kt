package print

import logging.LogEvent

// Log lambda for when service is already started
val alreadyStartedLog = {
    LogEvent.MessageEvent.WarningMessageEvent(message = "IxviVexService is already started -> skipping...")
}
