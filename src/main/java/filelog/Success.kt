package filelog

/** Indicates a successful append operation. */
object Success : AppendResult
