package flowutils

/**
 * The debounce timeout of a value: [timeoutMillis] while the part that [selector] picks is empty,
 * so a state without it waits for the next one, and none once it is there.
 */
class DebounceTimeoutSelector<T>(
    private val timeoutMillis: Long,
    private val selector: (T) -> Collection<*>,
) : (T) -> Long {
    override fun invoke(value: T): Long = if (selector(value).isEmpty()) timeoutMillis else 0L
}
