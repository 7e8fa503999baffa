@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import app.provider.articles.Article
import app.ui.toast.showToast
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that shows a toast naming the added article. It never suspends, so it completes
 * on its first run.
 */
@DebugMetadata(c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl\$addArticleToBill\$2", f = "MarkingOverviewVmDelegateImpl.kt", l = [], m = "invokeSuspend")
internal class AddArticleToBillContinuation(
    private val delegate: MarkingOverviewVmDelegateImpl,
    private val article: Article,
    continuation: Continuation<Unit>
) : SuspendLambda(2, continuation as Continuation<Any?>), (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invokeSuspend(result: Result<Any?>): Any? {
        showToast(delegate.validator, R.string.toast_added_article_to_bill, article.fullName)
        return Unit
    }

    /**
     * Builds a fresh instance bound to the given completion. The value argument is ignored because
     * the body needs only the article and delegate.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AddArticleToBillContinuation(
            delegate,
            article,
            completion as Continuation<Unit>
        )
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return AddArticleToBillContinuation(delegate, article, completion)
            .invokeSuspend(Result.success(Unit))
    }
}
