/*
 * Two argument-free callbacks, one signalling readiness and one signalling failure.
 */
package app.transfer

interface TransferListener {
    fun onReady()
    fun onFail()
}
