/*
 * Decides whether the VAT groups reported by the interpreter differ from the stored groups valid
 * now, and returns one of three results. It first reads a settings flag, then takes the stored
 * groups from the repository flow, keeps those valid at the current UTC instant and reduces each
 * to an index and rate pair. It then sends a native protocol command, waits for the first state
 * that is not loading, and hands both sets to MelnoNiaComparator. A skip, an empty set, an
 * unmatched state, a non-timeout failure or an exception all return SAME_RATES, and only a host
 * connect timeout returns TIMEOUT.
 */
package app.melnonia.check

import app.flow.successOrNull
import app.fiscal.model.FrVatInfo
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.settings4.SettingsStore
import app.status.LoadState
import app.status.PaymentError
import java.time.Clock
import kotlinx.coroutines.flow.first
import kotlinx.datetime.toKotlinInstant
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import vat.filterValidAt
import melnonia.MelnoNiaRepositoryImpl

/**
 * This class centralizes the logic for checking if the interpreter VAT groups are different from the existing valid ones.
 */
class InterpreterVatCheck(
    private val repository: NativeProtocolClientImpl,
    private val interpreterRepository: MelnoNiaRepositoryImpl,
    private val clock: SettingsStore,
) {
    /**
     * SAME_RATES also covers checks that were skipped or that failed, so callers cannot tell those
     * cases apart from a real match.
     */
    enum class CheckResult {
        SAME_RATES,
        DIFFERENT_RATES,
        TIMEOUT,
    }

    /**
     * The handler is created from CheckInterpreterVatsLogger on the first log call; each call
     * passes one of the () -> LogEvent objects.
     */
    private val logs by lazy(CheckInterpreterVatsLogger)

    suspend fun checkInterpreterVats(): CheckResult {
        logs(CheckingRatesLog)
        try {
            // Proceeds only when the first flag value is exactly true. False gives not() = true,
            // and null stays null; both differ from false, so either case skips the check.
            if (clock.isVatRatesSk2025Enabled().first()?.not() != false) {
                logs(SkipRatesLog)
                return CheckResult.SAME_RATES
            }

            // A null result is treated as an empty list, so it also returns SAME_RATES below.
            val existingMelnoNia = interpreterRepository.melnoNiaFlow.successOrNull() ?: emptyList()
            if (existingMelnoNia.isEmpty()) {
                logs(EmptyExistingLog)
                return CheckResult.SAME_RATES
            }

            // filterValidAt receives this instant, so only stored groups valid now are compared;
            // the set drops repeated pairs, which makes order and duplicates irrelevant to
            // equality.
            val currentInstant = Clock.systemUTC().instant()
            val fromExistingMelnoNiaSet =
                existingMelnoNia
                    .filterValidAt(
                        date = currentInstant.toKotlinInstant(),
                    ).map { MelnoNiaComparator.IndexAndRate(it.index.value, it.rate) }
                    .toSet()
            val command = NativeProtocolCommand.FrVatInfo.command
            // first suspends until a state that is not Loading arrives; if the flow completes
            // without one, first throws, and the catch below logs it.
            val getMelnoNiaCommand = repository.sendNativeProtocolCommands<FrVatInfo>(command)
            // Waits for the first finished result of the command
            getMelnoNiaCommand.first { it !is LoadState.Loading }.let { loadState ->
                when (loadState) {
                    is LoadState.Failure ->
                        if (loadState.type == PaymentError.PaymentBlockingError.HostConnectTimeout) {
                            // Only a HostConnectTimeout failure becomes TIMEOUT; any other failure
                            // falls through to the final SAME_RATES.
                            logs(TimeoutLog)
                            return CheckResult.TIMEOUT
                        }

                    is LoadState.Success<FrVatInfo> -> {
                        // Interpreter entries map to the same pair type, so set equality compares
                        // index and rate on both sides.
                        val fromInterpreterMelnoNiaSet =
                            loadState.data.vats
                                .map { MelnoNiaComparator.IndexAndRate(it.index, it.rate) }
                                .toSet()

                        // An empty interpreter set is not counted as a difference.
                        if (fromInterpreterMelnoNiaSet.isEmpty()) {
                            logs(EmptyInterpreterLog)
                            return CheckResult.SAME_RATES
                        }

                        // Example: stored {(1, 20.0)} against interpreter {(1, 23.0)} are unequal
                        // sets, which gives DIFFERENT_RATES.
                        return if (MelnoNiaComparator.areRatesDifferent(fromExistingMelnoNiaSet, fromInterpreterMelnoNiaSet)) {
                            CheckResult.DIFFERENT_RATES
                        } else {
                            CheckResult.SAME_RATES
                        }
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so the caller still receives SAME_RATES.
            logs(FailureLog(e))
        }
        // Reached after a non-timeout failure, any other terminal state, or a caught exception.
        return CheckResult.SAME_RATES
    }
}
