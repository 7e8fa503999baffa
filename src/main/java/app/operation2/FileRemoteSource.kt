/*
 * Names a remote file and its URL, with an optional expected size.
 */
package app.operation2

data class FileRemoteSource(val fileName: String, val url: String, val expectedSize: Long?)
