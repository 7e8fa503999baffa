/*
 * Wraps a two-valued outcome, success or failure, in a response.
 */
package outcome

class StatusResponse(val status: Status) {
    enum class Status {
        SUCCESS,
        FAILURE
    }
}
