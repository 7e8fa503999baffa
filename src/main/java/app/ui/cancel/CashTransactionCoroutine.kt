/*
 * Prepares and starts a cash payment: it waits for the drum state, reads the coin tubes, checks
 * the banknote drums, then wires listeners, sets the accept amount and starts the machines through
 * the view model's cash controller. Progress is reported as messages sent to the view model's
 * error sink. Each controller step has its own catch, so one failure is logged and the next step
 * still runs; only the full-drum check returns early.
 */
package app.ui.cancel

import android.util.Log
import app.bills.ui.toMoneyBigDecimal as toMoneyDecimal
import cashier.core.BanknotePaymentAdapter
import cashier.core.CoinPaymentAdapter
import coin.controller.CoinController as CoinMachine
import coin.model.TubeInfo
import java.math.RoundingMode
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import logging.ErrorLogger

internal class CashTransactionCoroutine(private val viewModel: CashTransactionScreenViewModel) {
    suspend operator fun invoke() {
        // Suspends until the drums manager publishes a non-null state and uses only that first
        // value.
        val drums = viewModel.cashDrumsManager.drumsState.filterNotNull().first()
        val controller = viewModel.cashController
        if (controller != null) {
            Log.i("a", "Fetching ICoinController")
            val coinMachine = controller.coinMachine
            if (coinMachine != null) {
                val tubes = ArrayList<TubeInfo>()
                val tubeConfig = coinMachine.tubeConfig
                if (tubeConfig != null) {
                    val counts = coinMachine.tubeStatus.tubeCounts.bytes
                    val coinTypes = coinMachine.coinTypes.types.clone()
                    var index = 0
                    // Stops at the shorter of inputFlags and counts; outputFlags and coinTypes
                    // share the index, so they must be at least as long or the lookup throws
                    // outside any catch.
                    while (true) {
                        val inputFlags = tubeConfig.inputFlags
                        if (index >= inputFlags.size || index >= counts.size) {
                            break
                        }
                        val tube = TubeInfo()
                        val id = index + 1
                        tube.input = inputFlags[index] == 1.toByte()
                        tube.output = tubeConfig.outputFlags[index] == 1.toByte()
                        tube.denomination = coinTypes[index].value
                        tube.count = counts[index].toInt()
                        tubes.add(tube)
                        Log.d(
                            CoinMachine.TAG,
                            "getTubeInfo: id: " + id + " / input: " + tube.input + " / output: " + tube.output +
                                " / deno: " + tube.denomination
                        )
                        index = id
                    }
                }
                for (tube in tubes) {
                    tube.count
                }
            }
        }
        // A banknote drum that is almost full, followed by a full cash box, blocks the payment
        var hasDangerousDrum = false
        // Order matters: a slot whose denomination is neither 0 nor 0xffffff and whose count is 70
        // or more sets the flag, and a 0xffffff slot blocks only if an earlier slot already set
        // it.
        drums.drumSlots?.let {
            for (drum in it) {
                val denomination = drum.denomination
                val count = drum.count
                if (denomination != 0 && denomination != 0xffffff) {
                    // A negative count sends a no-change message for that slot and keeps it out of
                    // the flag check.
                    if (count <= -1) {
                        viewModel.errorSink.send(NoChangeBanknotesMessage)
                        continue
                    }
                    if (count >= 70) {
                        hasDangerousDrum = true
                    }
                    continue
                }
                // For example, a slot of another denomination at 75 followed by a 0xffffff slot at
                // 600 stops here, before any listener is wired or machine started.
                if (denomination == 0xffffff && hasDangerousDrum && count >= 600) {
                    viewModel.errorSink.send(BanknoteDrumsFullMessage)
                    viewModel.isLoading.value = false
                    return
                }
            }
        }
        viewModel.errorSink.send(DrumsCheckedMessage)
        viewModel.resetAmounts()
        if (controller != null) {
            val handler = CoinPaymentHandler(viewModel, controller)
            try {
                Log.i("a", "Setting payment listener")
                controller.banknoteMachine.paymentHandler = BanknotePaymentAdapter(controller, handler)
                val coinMachine = controller.coinMachine!!
                val coinAdapter = CoinPaymentAdapter()
                coinAdapter.controller = controller
                coinAdapter.listener = handler
                coinMachine.eventListener = coinAdapter
                // Feeds the last status, if any, to the new adapter so the handler gets it without
                // waiting for an event.
                val lastStatus = coinMachine.lastStatus
                if (lastStatus != null) {
                    coinAdapter.onStatus(lastStatus)
                }
            } catch (error: Exception) {
                ErrorLogger.logError(error, StringBuilder("Error setting payment listener: "), "a", error)
            }
        }
        if (controller != null) {
            val acceptAmount = viewModel.paymentState.amount.value.toMoneyDecimal()
            try {
                Log.i("a", "Updating accept amount to: " + acceptAmount)
                val banknoteMachine = controller.banknoteMachine
                // Any fraction rounds up first. With a step of 5, 12 rounds up to 15 and 10 stays 10.
                // A zero amount or a zero step leaves the machine's accept amount unchanged.
                val intValue = acceptAmount.setScale(0, RoundingMode.CEILING).toInt()
                // Round the accept amount up to a multiple of the banknote step
                if (intValue != 0) {
                    if (banknoteMachine.amountStep() != 0) {
                        if (intValue % banknoteMachine.amountStep() == 0) {
                            val steps = intValue / banknoteMachine.amountStep()
                            banknoteMachine.acceptAmount = banknoteMachine.amountStep() * steps
                        } else {
                            // For 12.30 with a step of 5: ceiling gives 13, 13 % 5 is 3, so steps
                            // is 2 + 1 = 3 and the accept amount becomes 15.
                            val steps = intValue / banknoteMachine.amountStep() + 1
                            banknoteMachine.acceptAmount = banknoteMachine.amountStep() * steps
                        }
                    }
                }
                // This state receives the unrounded amount, even when the zero checks left the
                // machine untouched.
                controller.acceptAmountState.update(acceptAmount)
            } catch (error: Exception) {
                ErrorLogger.logError(error, StringBuilder("Error updating accept amount: "), "a", error)
            }
        }
        if (controller != null) {
            val flags = controller.stateFlags
            try {
                Log.i("a", "Starting payment process")
                // The flag is set before the machines start, so once it is true a later invoke
                // skips the reset and start.
                if (!flags.isStarted) {
                    Log.i("EventLog", "a" + " / startMachine")
                    flags.resetCoinState()
                    flags.resetBanknoteState()
                    flags.markStarted(true)
                    controller.startCoinFlow()
                    controller.startCoinMachine()
                }
            } catch (error: Exception) {
                // Clearing the flag on failure lets a later invoke try the reset and start again.
                flags.markStarted(false)
                ErrorLogger.logError(error, StringBuilder("Error starting payment process: "), "a", error)
            }
        }
        // Sent even without a controller or after a step above failed.
        viewModel.errorSink.send(CashPaymentStartedMessage(viewModel))
        viewModel.isLoading.value = false
    }
}
