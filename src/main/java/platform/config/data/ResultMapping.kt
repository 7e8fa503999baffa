/*
 * Translates a download outcome into the caller-facing LoadState. Success becomes Success(Unit),
 * and each Error becomes a Failure that wraps one status type.
 */
package platform.config.data

import app.status.GeneralFailure
import app.status.InstallationFailure
import app.status.InsufficientStorageFailure
import app.status.InvalidApplicationSignature
import app.status.InvalidPackageFailure
import app.status.LoadState
import app.status.PaymentError
import app.status.PackageNotFoundFailure
import app.status.PermissionDeniedFailure
import app.status.PlatformUnavailableFailure
import download.DownloadResult
import download.InstallFailure as InstallationFailed
import download.InsufficientStorage
import download.InvalidPackage
import download.PackageNotFound
import download.PermissionDenied
import download.Unsupported as PlatformUnavailable
import download.UnsignedApplication
import download.WrongSignature

// Failures without a dedicated mapping fall back to a general error describing the failure.
internal fun DownloadResult.toResult(): LoadState<Unit, PaymentError> = when (this) {
    is DownloadResult.Success -> LoadState.Success(Unit)
    is DownloadResult.Error -> LoadState.Failure(
        when (this) {
            is DownloadResult.Error.General -> {
                // Keeps the engine's message as the cause. For example, a General error with
                // message "timeout" gives a GeneralFailure whose Throwable reads "timeout".
                GeneralFailure(Throwable(message))
            }

            // From here on, branches compare against single values by equality. Both signature
            // problems collapse into one failure, so callers cannot tell which occurred.
            WrongSignature, UnsignedApplication -> {
                InvalidApplicationSignature
            }

            // PlatformUnavailable is the download Unsupported value under an import alias.
            PlatformUnavailable -> {
                PlatformUnavailableFailure
            }

            PackageNotFound -> {
                PackageNotFoundFailure
            }

            // The left side is the download InstallFailure value, and the right side is the status
            // type.
            InstallationFailed -> {
                InstallationFailure
            }

            PermissionDenied -> {
                PermissionDeniedFailure
            }

            InsufficientStorage -> {
                InsufficientStorageFailure
            }

            InvalidPackage -> {
                InvalidPackageFailure
            }

            else -> {
                // The text comes from the error's toString.
                GeneralFailure(Throwable("Error: $this."))
            }
        }
    )
}
