/*
 * Saves the captured order option through setPrivacyLevel when invoked, not when the object is
 * built.
 */
package app.settings.document

import config.Setting

class SetOrderOptionLambda(private val delegate: DocumentSettingsVmDelegateImpl, private val option: Setting.Order.OrderOption) {
        operator fun invoke() {
            delegate.repository.setPrivacyLevel(option)
        }
    }
