/*
 * Holds one shared zero-length stack trace array as a static field.
 */
package alignment

internal object EmptyStackTrace {
    @JvmField
    val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()
}
