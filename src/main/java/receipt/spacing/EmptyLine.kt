package receipt.spacing

/**
 * [lineCount] blank lines fed.
 */
class EmptyLine(val lineCount: Int = 1)
