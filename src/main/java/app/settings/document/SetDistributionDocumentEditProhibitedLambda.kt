/*
 * Writes the flag captured at construction to the settings store through setCompactMode, once per
 * invoke call.
 */
package app.settings.document

class SetDistributionDocumentEditProhibitedLambda(
        private val delegate: DocumentSettingsVmDelegateImpl,
        private val enabled: Boolean,
    ) {
        operator fun invoke() {
            delegate.repository.setCompactMode(enabled)
        }
    }
