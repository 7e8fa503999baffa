package app.status

// The failures of the device platform's app operations (platform.config.data.ResultMapping): general
// failures whose message names the cause, so that the error screens show it under the general title.

/** The package's signature is missing or wrong. */
val InvalidApplicationSignature: PaymentError = GeneralFailure(Throwable("Invalid application signature"))

/** The device's platform does not offer the operation. */
val PlatformUnavailableFailure: PaymentError = GeneralFailure(Throwable("Platform unavailable"))

/** No installed package has the name. */
val PackageNotFoundFailure: PaymentError = GeneralFailure(Throwable("Package not found"))

/** The platform could not install the package. */
val InstallationFailure: PaymentError = GeneralFailure(Throwable("Installation failed"))

/** The platform refused the operation. */
val PermissionDeniedFailure: PaymentError = GeneralFailure(Throwable("Permission denied"))

/** The device has no room for the package. */
val InsufficientStorageFailure: PaymentError = GeneralFailure(Throwable("Insufficient storage"))

/** The file is no valid package. */
val InvalidPackageFailure: PaymentError = GeneralFailure(Throwable("Invalid package"))
