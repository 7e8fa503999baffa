package sync.remote

import app.api.ApiClient

/**
 * The property named settings holds the ApiClient.
 */
internal class SyncConfigHolder(
    private val settings: ApiClient
)
