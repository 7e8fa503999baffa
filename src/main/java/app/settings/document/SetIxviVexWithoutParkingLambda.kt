/*
 * Passes the captured flag to the store's setDebug on each invoke; constructing it writes nothing.
 */
package app.settings.document

class SetIxviVexWithoutParkingLambda(
        private val delegate: DocumentSettingsVmDelegateImpl,
        private val enabled: Boolean,
    ) {
        operator fun invoke() {
            delegate.repository.setDebug(enabled)
        }
    }
