package activation.data

import app.api.ApiClient
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The remote data source of the activations that ActivationsRepository is given beside its
 * settings: the API client that the activation requests go through ([api]) and the dispatcher
 * they run on ([config]). The pairing id lives in the settings.
 */
class ActivationsDataSource(
    val api: ApiClient,
    val config: CoroutineDispatcher,
)
