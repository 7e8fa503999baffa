package logging

/**
 * The logger of one class: each event it is given goes to [LogRegistry] under [tag]. The event
 * comes as a lambda, which runs only when a listener is registered.
 */
class LogEventHandler(val tag: String) : (() -> LogEvent) -> Unit {

    override fun invoke(event: () -> LogEvent) = LogRegistry.log(tag, event)

    fun log(message: () -> LogEvent) = LogRegistry.log(tag, message)
}
