package logging

/**
 * Key-value data attached to every dispatched event; where two appenders give the same key, the
 * extras of the higher [priority] win.
 */
data class LogExtras(
    val data: Map<String, String>,
    val priority: Int,
)
