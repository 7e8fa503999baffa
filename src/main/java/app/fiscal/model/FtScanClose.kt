/*
 * Marks a stopped scanner and carries no data, so every instance is equal and hashes to 0.
 */
package app.fiscal.model

/**
 * Остановить сканнер
 */
class FtScanClose {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FtScanClose
    }

    override fun hashCode(): Int = 0

    override fun toString(): String = "FtScanClose(status=null)"
}
