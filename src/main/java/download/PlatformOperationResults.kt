package download

// Outcomes of the device platform's app operations that ResultMapping tells apart, beside those in
// DeviceOperationResults.kt.

/** The package is signed with another key than the installed one. */
data object WrongSignature : DownloadResult.Error

/** The package carries no signature. */
data object UnsignedApplication : DownloadResult.Error

/** No installed package has the name. */
data object PackageNotFound : DownloadResult.Error

/** The platform refused the operation. */
data object PermissionDenied : DownloadResult.Error

/** The device has no room for the package. */
data object InsufficientStorage : DownloadResult.Error

/** The file is no valid package. */
data object InvalidPackage : DownloadResult.Error
