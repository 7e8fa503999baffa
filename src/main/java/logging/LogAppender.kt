package logging

/**
 * Registered in [LogRegistry.appenders]; attaches its [extras] to each event before the listeners
 * receive it.
 */
class LogAppender(val extras: LogExtras)
