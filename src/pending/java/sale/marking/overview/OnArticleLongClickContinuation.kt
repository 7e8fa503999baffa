@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import app.catalog2.CatalogItem
import app.catalog2.CatalogItem.NamedCatalogItem.CatalogArticleItem
import app.flow.successOrNull
import app.provider.articles.Article
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import logging.LogEvent
import marking.MarkingAction

/**
 * Looks up the long-pressed article by id. It posts a variant-with-custom-quantity action, or logs
 * a warning when nothing is found.
 */
@DebugMetadata(c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl\$onArticleLongClick\$1", f = "MarkingOverviewVmDelegateImpl.kt", l = [345], m = "invokeSuspend")
internal class OnArticleLongClickContinuation(
    private val item: CatalogItem,
    private val owner: MarkingOverviewVmDelegateImpl,
    continuation: Continuation<Unit>
) : SuspendLambda(2, continuation as Continuation<Any?>), (CoroutineScope, Continuation<Unit>) -> Any? {
    private var articleId = 0L
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = (CoroutineSingletons.COROUTINE_SUSPENDED)
        val id: Long
        val found: Any?
        when (label) {
            0 -> {
                // The cast throws ClassCastException unless the long-pressed item is a
                // CatalogArticleItem.
                id = (item as CatalogArticleItem).id
                val flow = owner.billsSource.getArticleById(id)
                // Saved before suspending so the id is still available for the warning after
                // resumption.
                articleId = id
                label = 1
                found = flow.successOrNull(this)
                if (found === suspended) return suspended
            }
            1 -> {
                id = articleId
                found = result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // The cast accepts null, so a missing article takes the warning branch instead of failing.
        val article = found as Article?
        if (article != null) {
            owner.postEvent(MarkingAction.SelectArticleVariantWithCustomQuantity(article))
        } else {
            (owner.navigationEvents.value as (() -> LogEvent) -> Unit).invoke {
                LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to get article by id $id", null)
            }
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return OnArticleLongClickContinuation(item, owner, completion as Continuation<Unit>)
    }

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Unit>
    ): Any? {
        return OnArticleLongClickContinuation(
            item,
            owner,
            completion
        ).invokeSuspend(Result.success(Unit))
    }
}
