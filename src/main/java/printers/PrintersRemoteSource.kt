package printers

import app.api.ApiClient

/**
 * This declares no members beyond the ApiClient it receives.
 */
class PrintersRemoteSource(private val api: ApiClient)
