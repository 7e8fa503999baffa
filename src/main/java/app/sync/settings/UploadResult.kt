/*
 * Three stateless upload outcomes; as data objects they print their own names.
 */
package app.sync.settings

sealed interface UploadResult {
    data object InProgress : UploadResult
    data object Success : UploadResult
    data object Failure : UploadResult
}
