package printers

import app.api.ApiClient

/**
 * This declares no members beyond the ApiClient it receives.
 */
class PrintersRemoteSource(val client: ApiClient)
