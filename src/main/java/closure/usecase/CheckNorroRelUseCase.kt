/*
 * Decides whether the last closure has to be closed first, returning Required or NotRequired. It
 * loads the last closure together with the print time of its oldest printed bill. It then checks,
 * in this order: no closure, not open or no printed bill, the forced setting, the year-change VAT
 * case, and finally the layout mode setting. Each decision is logged through the lazily built
 * handler, and in AUTOMATIC mode the withdrawals and local NorroRel run here instead.
 */
package closure.usecase

import app.clock.currentLocalDateTime
import app.closure3.Closure
import app.closure3.Closure.ClosureStatus
import config.Setting.NorroRel
import kotlinx.datetime.toLocalDateTime
import logging.LogEvent
import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl
import app.bill.Bill
import closure.data.repository.ClosureRepositoryImpl
import closures.data.ClosuresSettingsLocalDataSourceImpl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone

class CheckNorroRelUseCase(
    private val dependencies: ClosureDependencies,
    private val store: WithdrawalsClosureDependencies,
    private val checker: ClosuresSettingsLocalDataSourceImpl,
    private val source: ClosureRepositoryImpl,
    private val gateway: BillRepositoryImpl,
    private val preferences: SettingsStore,
) {
    /**
     * Built on first use from NorroRelCheckLambda, and every log message below goes through it.
     */
    private val eventHandler: (() -> LogEvent) -> Unit by lazy(NorroRelCheckLambda)

    /**
     * The result is NorroRelResult.Required or NorroRelResult.NotRequired.
     */
    suspend operator fun invoke(): NorroRelResult {
        // Null when no closure exists; otherwise the closure is paired with its oldest printed
        // bill time, which the later checks depend on.
        val closure = source.lastClosureOrNull()?.let { loadClosureState(it) }
        eventHandler(LastClosureMessage(closure))

        if (closure == null) {
            eventHandler(NoClosuresSkippedMessage)
            return NorroRelResult.NotRequired
        }
        // After this return, later steps can assume the status is OPEN and the print time is
        // non-null.
        if (closure.closure.status != ClosureStatus.OPEN || closure.oldestBillPrintedAtUtc == null) {
            eventHandler(LastClosureInactiveMessage)
            return NorroRelResult.NotRequired
        }
        // A null value counts as off, and this setting wins over the year check and the layout
        // mode.
        if (checker.forceOldVatRatesFlow.first() == true) {
            eventHandler(ForcedNorroRelMessage)
            return NorroRelResult.Required
        }
        if (isLegacyClosure(closure)) {
            eventHandler(VatRatesSk2025Message)
            return NorroRelResult.Required
        }

        val option = withContext(dependencies.repository) {
            dependencies.settings.getLayoutMode()
        }
        // Given the early return, statusOpen and oldBill are always true here, so only the date
        // matters. An oldest bill from 3 March with today 4 March gives true, while both on 4
        // March gives false.
        val statusOpen = closure.closure.status == ClosureStatus.OPEN
        val oldBill = closure.oldestBillPrintedAtUtc != null
        val sameDay = closure.oldestBillPrintedAtUtc?.toLocalDateTime(TimeZone.currentSystemDefault())?.date ==
            currentLocalDateTime().date
        val needsClosure = statusOpen && oldBill && !sameDay

        eventHandler(NorroRelModeMessage(option, needsClosure))

        return when (option) {
            NorroRel.NorroRelOption.REQUIRED ->
                if (needsClosure) NorroRelResult.Required else NorroRelResult.NotRequired
            NorroRel.NorroRelOption.AUTOMATIC -> {
                if (needsClosure) {
                    // The flow is collected to completion, so the work finishes inside this call,
                    // yet the caller still gets NotRequired.
                    store.doWithdrawalsAndLocalNorroRel(false).collect()
                }
                NorroRelResult.NotRequired
            }
            NorroRel.NorroRelOption.UNREQUIRED -> NorroRelResult.NotRequired
        }
    }

    // True when the setting is on, the closure's oldest bill is from 2024 and the current year is 2025.
    private suspend fun isLegacyClosure(closure: ClosureExtended): Boolean {
        // A null setting counts as disabled.
        val vatRatesChange = preferences.isVatRatesSk2025Enabled().first() ?: false
        val closureYear = closure.oldestBillPrintedAtUtc?.toLocalDateTime(TimeZone.currentSystemDefault())?.year
        val currentYear = currentLocalDateTime().year
        // With the setting on, a bill from 31 Dec 2024 checked on 2 Jan 2025 gives true, but in
        // 2026 it gives false.
        val isLegacy = vatRatesChange && closureYear == 2024 && currentYear == 2025
        eventHandler(LegacyClosureCheckMessage(isLegacy, vatRatesChange, closureYear, currentYear))
        return isLegacy
    }

    private suspend fun loadClosureState(closure: Closure): ClosureExtended {
        // Only PRINTED bills count, and a null result makes the caller treat the closure as
        // inactive.
        val oldestBillPrintedAtUtc = gateway.getOldestBillPrintedAt(closure.id, Bill.Status.PRINTED)
        return ClosureExtended(closure, oldestBillPrintedAtUtc)
    }
}
