package filelog

/** Result of a logging attempt. */
sealed interface AppendResult {
    /** Marks the pending state before any log attempt. */
    object Pending : AppendResult
}
