/*
 * Models a download outcome as success, file-not-found, or a general error with an optional code
 * and message.
 */
package download

sealed interface DownloadResult {
    data object Success : DownloadResult

    sealed interface Error : DownloadResult {
        data object FileNotFound : Error

        data class General(
            val errorCode: Int? = null,
            val message: String? = null
        ) : Error
    }
}
