package filelog

/**
 * Indicates an append failure along with the underlying [error].
 */
data class FailedToAppendLog(val error: Throwable) : AppendResult
