/*
 * Carries a file's source URL, target file name and target folder path.
 */
package download

data class DownloadFileRequest(
    val url: String,
    val fileName: String,
    val folderPath: String
)
