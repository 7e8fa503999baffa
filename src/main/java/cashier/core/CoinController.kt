package cashier.core

import banknote.BanknoteController
import java.math.BigDecimal

/**
 * The cash payment's hold on the coin and banknote machines: the state that their events update
 * (flags, system status, the transaction with its paid and change entries, the change listeners)
 * and the start and stop of a payment. The machines' observers reach it through their listeners.
 */
class CoinController(
    @JvmField val coinMachine: coin.controller.CoinController?,
    @JvmField val banknoteMachine: BanknoteController,
) {
    @JvmField val stateFlags = StateFlags()
    @JvmField val systemStatus = SystemStatus()
    @JvmField val transaction = Transaction()
    @JvmField val acceptAmountState = AcceptAmountState()

    /** Set while a payment runs: it adds up the change that the machines return. */
    @JvmField var changeListener: ChangeValueListener? = null
    @JvmField var cashChangeListener: CashChangeListener? = null
    @JvmField var statusListener: StatusListener? = null

    /** A new payment of the amount to accept: the transaction asks for it, the change starts at zero. */
    fun startCoinFlow() {
        transaction.doPay(acceptAmountState.amount)
        changeListener = ChangeValueListener(ChangeState())
        stateFlags.setActive(true)
    }

    /** Lets the machines take coins and banknotes. */
    fun startCoinMachine() {
        coinMachine?.startMachine()
        banknoteMachine.startMachine()
    }

    /** The payment is over: the coin acceptor stops taking coins. */
    fun close() {
        coinMachine?.stopMachine()
        stateFlags.setActive(false)
    }

    /** The change returned so far in a payment. */
    class ChangeState {
        @JvmField var changeCount = 0
        @JvmField var changeValue: BigDecimal = BigDecimal.ZERO
    }

    /** The amount that the machines are to accept for the payment. */
    class AcceptAmountState {
        var amount: BigDecimal = BigDecimal.ZERO
            private set

        fun update(amount: BigDecimal) {
            this.amount = amount
        }
    }

    fun interface CashChangeListener {
        fun onChange(entry: CashEntry)
    }

    fun interface StatusListener {
        fun onReady()
    }

    /** Tells [controller]'s status listener when the coin machine is ready. */
    class CoinCallback(@JvmField val controller: CoinController)
}
