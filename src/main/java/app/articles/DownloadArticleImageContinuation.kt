/*
 * Holds the suspended state of downloadImage: the use case and target file, the resumed result and
 * the step label. When resumed, it stores the result, sets the label's sign bit and calls
 * downloadImage again with null arguments, passing itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.articles

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DownloadArticleImageContinuation(
    private val owner: DownloadArticleImageUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var useCase: DownloadArticleImageUseCase? = null
    var target: File? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return (owner::downloadImage as Function3<String?, String?, Continuation<Any?>, Any?>).invoke(null, null, this)
    }
}
