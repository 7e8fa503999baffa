/*
 * Groups an upload configuration with a use case that checks whether a local file exists.
 */
package app.packagefiles

import app.storage.usecase.DoesLocalFileExistUseCase
import uploadrequest.UploadRequest

class AppPackageExistenceUseCase(
    internal val config: UploadRequest,
    internal val doesLocalFileExistUseCase: DoesLocalFileExistUseCase
)
