package bills.converter

import app.bill.LoadState2
import app.bill.OpenTabsState
import app.flow.CoreUtils
import app.lorrerel.LorreRelRepository
import app.lorrerel.OpenTabsSubscriber
import bills.data.toDomainBills
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import mobile.waiter.LorreRelSubscriptionRequest
import mobile.waiter.SingleRequest
import mobile.waiter.Subscription
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

/**
 * The open tabs of the host device, which a waiter client (the remote-server setting) shows in
 * place of its own: the host's open-tabs subscription, Loading first, then each list the host sends,
 * and Failure if the subscription fails.
 */
class AppExtensions(private val repository: LorreRelRepository, private val scope: CoroutineScope) {

    fun observeOpenTabs(): Flow<OpenTabsState> =
        flow(OpenTabsSubscriber(repository))
            .map<_, OpenTabsState> { OpenTabsState.Success(it.openTabs.toDomainBills()) }
            .onStart { emit(OpenTabsState.Loading) }
            .catch { emit(OpenTabsState.Failure) }

    /**
     * The open tabs for the count of open bills; the host sends them whole.
     */
    fun observeCount(): Flow<OpenTabsState> = observeOpenTabs()

    /**
     * The host's count of its parked bills that are still new (its parked bills count subscription), each
     * time it changes; Failure when the host refuses the subscription. One subscription serves the collectors
     * at once: the host keeps one of a kind per device, and the end of a collection gives it back, so a
     * collection that ended after another had subscribed took the other's away (its count stopped).
     */
    fun observeParkedCount(): Flow<LoadState2> = parkedCount

    private val parkedCount: Flow<LoadState2> = flow {
        try {
            repository.client.observeOrderStatus(LorreRelSubscriptionRequest(CoreUtils.randomUuid(), Subscription.ParkedBillsCount)).collect { response ->
                val type = (response.result as? LorreRelResponseResultDto.Success)?.responseType as? LorreRelResponseTypeDto.SubscribeToParkedBillsCount
                emit(type?.let { LoadState2.Success(it.count) } ?: LoadState2.Failure)
            }
        } finally {
            repository.client.endSubscription(SingleRequest.UnsubscribeFromParkedBillsCount)
        }
    }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
}
