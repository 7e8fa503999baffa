/*
 * Holds one ApiClient, exposed publicly under the property name settings.
 */
package sync.remote

import app.api.ApiClient

class SyncConfigHolder(
    val settings: ApiClient
)
