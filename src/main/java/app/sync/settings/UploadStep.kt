/*
 * Three stateless upload stages, declared as plain objects.
 */
package app.sync.settings

sealed interface UploadStep {
    object Pending : UploadStep
    object Active : UploadStep
    object Completed : UploadStep
}
