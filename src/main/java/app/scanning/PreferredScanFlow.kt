/*
 * Wraps a flow of scan states, notifies the use case's scanning controller when in continuous
 * mode, and re-emits every state unchanged.
 */
package app.scanning

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import scan.OneTimeSettings

class PreferredScanFlow(
    private val flow: Flow<OneTimeSettings>,
    private val continuous: Boolean,
    private val useCase: PreferredScanUseCase,
) : Flow<OneTimeSettings> {
    override suspend fun collect(collector: FlowCollector<OneTimeSettings>) {

            flow.collect {
                // Reports scan results to the scanning controller before passing them on
                when {
                    // When continuous is false, nothing is reported. When it is true, only Success
                    // and Failure reach the controller, while Scanning and Pending pass through.
                    continuous -> when (it) {
                        is OneTimeSettings.Scanning -> {}
                        is OneTimeSettings.Success -> useCase.scanningController.onFail()
                        is OneTimeSettings.Failure -> useCase.scanningController.onReady()
                        OneTimeSettings.Pending -> {}
                    }
                }
                // The state is emitted after the controller call, so downstream collectors see it
                // only once the controller has been notified.
                collector.emit(it)
            }
    }
}
