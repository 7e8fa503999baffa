/*
 * Stores the quantity option captured at construction through setBackupPolicy on each invoke. A
 * different selection needs a new instance.
 */
package app.settings.document

import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption

class SetDistributionQuantityRestrictionOptionLambda(
        private val delegate: DocumentSettingsVmDelegateImpl,
        private val option: DistributionItemQtyOption,
    ) {
        operator fun invoke() {
            delegate.repository.setBackupPolicy(option)
        }
    }
