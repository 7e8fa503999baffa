/*
 * Emits the TablesMapSetup route through the delegate's event sink. Because invoke suspends, it
 * must be called from a coroutine.
 */
package app.settings.document

import app.sync.settings2.SettingsRoute

class SetupTablesMapLambda(private val delegate: DocumentSettingsVmDelegateImpl) {
        suspend operator fun invoke() {
            delegate.eventSender.emitBlock(SettingsRoute.TablesMapSetup, null)
        }
    }
