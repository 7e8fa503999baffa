/*
 * Holds the bill repository, bill item repository and settings store that are passed together into
 * the checkout flows.
 */
package payment.checkout

import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import app.settings4.SettingsStore

class CheckoutDependencies(
    val amountFormatter: BillRepositoryImpl,
    val repository: BillItemRepositoryImpl,
    val settingsProvider: SettingsStore,
)
