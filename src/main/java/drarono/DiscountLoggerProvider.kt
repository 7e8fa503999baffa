package drarono

import logging.LogEventHandler as LoggerProvider

// Creates the logger used by the discount view model.
internal object DiscountLoggerProvider : () -> LoggerProvider {
    /**
     * Each call creates a new LoggerProvider with the view model's name as its tag.
     */
    override fun invoke(): LoggerProvider {
        return LoggerProvider("DiscountViewModel")
    }
}
