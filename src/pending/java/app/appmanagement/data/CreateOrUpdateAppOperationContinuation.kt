/*
 * Holds the suspended state of createOrUpdateAppOperation: the repository, the request, the
 * ObjectRef holders for the app and version ids that the log lambdas read, the numeric ids, the
 * file, the operation, the resumed result and the step label. On resume it stores the result, sets
 * the label's sign bit and calls createOrUpdateAppOperation again with 0L and null, passing
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.appmanagement.data

import app.download.model.DownloadId
import app.download.model.VersionId
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class CreateOrUpdateAppOperationContinuation(
    private val repository: AppManagementRepositoryImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var appRepo: AppManagementRepositoryImpl? = null
    var request: Any? = null
    var appOperation: Ref.ObjectRef<DownloadId>? = null
    var versionOperation: Ref.ObjectRef<VersionId?>? = null
    var appId = 0
    var versionId = 0
    var fileId: Long = 0
    var fileRef: Any? = null
    var operation: Any? = null
    var result: Any? = null
    var label: Int = 0
    var groupId: Long = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return repository.createOrUpdateAppOperation(0L, null, this)
    }
}
