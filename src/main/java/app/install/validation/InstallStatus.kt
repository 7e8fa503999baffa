/*
 * Outcome of install validation: either Valid, or one of a closed set of FailureStatus singletons,
 * each with a fixed readable message, so a when over it can be exhaustive.
 */
package app.install.validation

sealed interface InstallStatus {

    data object Valid : InstallStatus

    sealed class FailureStatus(val message: String) : InstallStatus {

        data object AppRemoteFileNotAvailable : FailureStatus("App remote file is not available.")

        data object AppAlreadyUninstalled : FailureStatus("App is already uninstalled.")

        data object NewerVersionAlreadyInstalled : FailureStatus("Newer version of app is already installed.")

        data object SameVersionAlreadyInstalled : FailureStatus("Same version of app is already installed.")

        data object AppNotInstalled : FailureStatus("App is not installed.")

    }

}
