/*
 * Produces editing restrictions for a bill linked to a distribution document. It reads the bill
 * once. If the bill has a pairing UID, it combines two settings flows and maps every pair of
 * values to a DistributionRestriction, emitting again whenever either setting changes. For any
 * other bill the returned flow completes without emitting. Each step is written to the log as a
 * warning message.
 */
package app.bills.usecase

import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler

class DistributionDocumentRestrictionsUseCase(
    private val repository: BillRepositoryImpl,
    private val paymentSettings: SettingsStore
) {
    private val restrictionsState: LogEventHandler by lazy {
        LogEventHandler("DistributionDocumentRestrictionsUseCase")
    }

    fun fetchRestrictions(billId: String): Flow<DistributionRestriction> =
        flow {
            val bill = repository.observeBill(billId).firstOrNull()

            // The comparison with true treats a missing bill and an unpaired bill alike, and both
            // give an empty flow.
            if (bill?.hasPairingUid() == true) {
                restrictionsState {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        "Bill has associated distribution document, fetching restrictions..."
                    )
                }

                // combine emits nothing until both settings flows have produced a value.
                combine(
                    paymentSettings.observeNotifications(),
                    paymentSettings.observeBanner(),
                ) { distributionProhibitDocEdit: Boolean,
                    distributionItemQtyCorrection: DistributionItemQtyOption ->
                    restrictionsState {
                        LogEvent.MessageEvent.WarningMessageEvent(
                            "Distribution document restrictions - distributionProhibitDocEdit: $distributionProhibitDocEdit, distributionItemQtyCorrection: $distributionItemQtyCorrection"
                        )
                    }

                    // The first Boolean turns off everything. Otherwise NO_CHANGE turns off all
                    // quantity editing, and ONLY_DECREASE allows decreases but not increases.
                    // ONLY_INCREASE is the reverse, and any other option enables editing,
                    // increases and decreases.
                    val restriction =
                        if (distributionProhibitDocEdit) {
                            DistributionRestriction(
                                documentEditEnabled = false,
                                quantityEditEnabled = false,
                                quantityIncreaseEnabled = false,
                                quantityDecreaseEnabled = false,
                            )
                        } else {
                            val hasDistributionRestrictions =
                                distributionItemQtyCorrection != DistributionItemQtyOption.NO_CHANGE
                            val onlyDecreaseQuantities =
                                distributionItemQtyCorrection == DistributionItemQtyOption.ONLY_DECREASE
                            val onlyIncreaseQuantities =
                                distributionItemQtyCorrection == DistributionItemQtyOption.ONLY_INCREASE

                            DistributionRestriction(
                                documentEditEnabled = true,
                                quantityEditEnabled = hasDistributionRestrictions,
                                quantityIncreaseEnabled = hasDistributionRestrictions && !onlyDecreaseQuantities,
                                quantityDecreaseEnabled = hasDistributionRestrictions && !onlyIncreaseQuantities,
                            )
                        }
                    restrictionsState {
                        LogEvent.MessageEvent.WarningMessageEvent("Distribution restriction: $restriction")
                    }
                    restriction
                }.let {
                    // emitAll keeps collecting inside this flow, so the returned flow stays active
                    // for as long as both settings flows do.
                    emitAll(it)
                }
            }
        }
}
