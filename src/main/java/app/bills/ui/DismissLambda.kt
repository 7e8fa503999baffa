/*
 * Callback object that submits Cancel to the Delayer when invoked.
 */
package app.bills.ui

class DismissLambda(private val callback: Delayer) : Function0<Unit> {
    override fun invoke() {
        callback.submit(Cancel)
    }
}
