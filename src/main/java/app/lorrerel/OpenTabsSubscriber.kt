/*
 * Subscribes for open tabs under a fresh random request id and collects the replies through
 * OpenTabsEmitter. A subscription error is reported in a separate scope. Whether the collection
 * ends normally, through an error or by cancellation, an UnsubscribeFromOpenTabs request is sent
 * to the client.
 */
package app.lorrerel

import app.flow.CoreUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import mobile.waiter.LorreRelSubscriptionRequest
import mobile.waiter.SingleRequest
import mobile.waiter.Subscription
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto

/**
 * Subscribes for open tabs changes.
 *
 * A subscription error is reported to the repository in a new coroutine scope.
 */
class OpenTabsSubscriber(
    val repository: LorreRelRepository,
) : suspend (FlowCollector<OpenTabsDto>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<OpenTabsDto>) {
        val subscription: Subscription = Subscription.OpenTabs
        val requestId: String = CoreUtils.randomUuid()
        val request: LorreRelSubscriptionRequest = LorreRelSubscriptionRequest(requestId, subscription)
        // catch only sees errors from the flow upstream of it, and it does not rethrow them.
        // onCompletion sees upstream errors as well as errors thrown by the emitter, so the
        // unsubscribe request is still sent when emitting throws.
        repository.client.observeOrderStatus(request)
            .catch {
                // The new scope on the repository dispatcher is not tied to the collecting
                // coroutine, so the report can run after this collection has ended.
                CoroutineScope(repository.dispatcher).launch {
                    repository.onOpenTabsSubscriptionError()
                }
            }
            .onCompletion { repository.client.endSubscription(SingleRequest.UnsubscribeFromOpenTabs) }
            .collect(OpenTabsEmitter(repository, collector))
    }
}
