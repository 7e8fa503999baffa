package app.discovery.model

import network.discovery.NetworkService

/**
 * The outcome of resolving a found service: its address, or the NsdManager error code.
 */
sealed interface ResolveResult {

    data class ResolvedService(val service: NetworkService) : ResolveResult

    data class ResolveError(val code: Int) : ResolveResult
}
