/*
 * Builds a cold flow that deletes one named file from the folder in the upload configuration, and
 * passes the inner flow's values on to the caller.
 */
package app.packagefiles

import app.storage.usecase.DeleteFileDeps
import app.storage.usecase.deleteFileInvoke
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import uploadrequest.UploadRequest

class DeleteAppPackageUseCase(
    private val config: UploadRequest,
    private val repository: DeleteFileDeps
) {

    /**
     * Nothing runs until the flow is collected, and each collection runs the deletion again for
     * the same file name.
     */
    operator fun invoke(fileName: String): Flow<DeleteFileResult> = flow {

        // Deletes the file from the configured package folder on the repository's dispatcher
        val deleteFlow = flow {
            deleteFileInvoke(
                deps = repository,
                path = config.folderPath,
                fileName = fileName
            )
        }.flowOn(repository.storage)


        // flowOn applies only to the inner flow, so the outer collector still receives values in
        // its own context.
        emitAll(deleteFlow)

    }
}
