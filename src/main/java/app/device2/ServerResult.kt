/*
 * States of a server call: loading, ready, cancelled, closed, or one of four failure kinds.
 */
package app.device2

sealed interface ServerResult {
    object Loading : ServerResult
    object Ready : ServerResult

    /**
     * Grouping failures lets callers match all of them together.
     */
    sealed interface ResponseFailure: ServerResult {
        data class General(val message: String? = null) : ResponseFailure
        object Unspecified : ResponseFailure
        object Empty : ResponseFailure
        data class UnableToProcessServerResponse(val message: String? = null) : ResponseFailure
    }
    object Cancelled : ServerResult
    object Closed : ServerResult
}
