package reporting

/**
 * An item of an error report, which keeps a bounded stack trace.
 */
interface ReportItem {
    fun trimStackTrace(trace: Array<StackTraceElement>): Array<StackTraceElement>
}
