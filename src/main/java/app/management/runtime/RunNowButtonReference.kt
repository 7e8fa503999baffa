/*
 * Run-now click handler that forwards straight to runNow on the view model.
 */
package app.management.runtime

internal class RunNowButtonReference(
    private val receiver: RuntimeAppManagementViewModel
) : Function0<Unit> {

    override operator fun invoke() {
        receiver.runNow()
    }

}
