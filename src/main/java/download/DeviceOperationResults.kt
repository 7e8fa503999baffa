package download

/**
 * Outcomes of a device engine's operations (app.device.other) beside [DownloadResult.Success] and
 * [DownloadResult.Error]'s general ones.
 */

/** The device's platform does not offer the operation. */
data object Unsupported : DownloadResult.Error

/** No device manager could be reached. */
data object NoDevice : DownloadResult.Error

/** The platform's SDK engine could not be had. */
data object NoEngine : DownloadResult.Error

/** Installing a package failed. */
data object InstallFailure : DownloadResult.Error

/** Updating a package failed. */
data object UpdateFailure : DownloadResult.Error

/** No removal broadcast came for the package in time. */
data object UninstallTimeout : DownloadResult.Error

/** The removal broadcast that came was for another package. */
data object DifferentPackage : DownloadResult.Error
