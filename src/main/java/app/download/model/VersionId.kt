/*
 * Wraps a Long version identifier, printed with the same Id(value=...) form as DownloadId.
 */
package app.download.model

@JvmInline
value class VersionId(val value: Long) {
    override fun toString(): String = "Id(value=$value)"
}
