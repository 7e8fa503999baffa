package bills.converter

import app.bill.OpenTabsState
import app.lorrerel.LorreRelRepository
import app.lorrerel.OpenTabsSubscriber
import bills.data.toDomainBills
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The open tabs of the host device, which a waiter client (the remote-server setting) shows in
 * place of its own: the host's open-tabs subscription, Loading first, then each list the host sends,
 * and Failure if the subscription fails.
 */
class AppExtensions(private val repository: LorreRelRepository) {

    fun observeOpenTabs(): Flow<OpenTabsState> =
        flow(OpenTabsSubscriber(repository))
            .map<_, OpenTabsState> { OpenTabsState.Success(it.openTabs.toDomainBills()) }
            .onStart { emit(OpenTabsState.Loading) }
            .catch { emit(OpenTabsState.Failure) }

    /**
     * The open tabs for the count of open bills; the host sends them whole.
     */
    fun observeCount(): Flow<OpenTabsState> = observeOpenTabs()
}
