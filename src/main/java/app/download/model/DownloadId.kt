/*
 * Wraps a Long download identifier; toString prints it as Id(value=...).
 */
package app.download.model

@JvmInline
value class DownloadId(val value: Long) {
    override fun toString(): String = "Id(value=$value)"
}
