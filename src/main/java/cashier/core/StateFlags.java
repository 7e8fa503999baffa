/*
 * Holds the cashier's observable status flags. Each setter and mark method writes one flag, then
 * calls setChanged and notifyObservers, so observers are notified on each call even when the value
 * does not change. The mark methods only set flags to true; paid, finished, errored and cancelled
 * go back to false only through the two reset methods, which notify nobody.
 */
package cashier.core;

import java.util.Observable;

public final class StateFlags extends Observable {
    public boolean paid;
    public boolean active;
    public boolean connected;
    public boolean finished;
    public boolean errored;
    public boolean locked;
    public boolean cancelled;
    /** The coin and banknote machines have reported that they run; a payment has started them. */
    public boolean coinModuleReady;
    public boolean banknoteModuleReady;
    public boolean started;

    /**
     * coinModuleReady, banknoteModuleReady and started are left out of the constructor and start
     * false by Java's field default.
     */
    public StateFlags() {
        this.paid = false;
        this.active = false;
        this.connected = false;
        this.finished = false;
        this.errored = false;
        this.locked = false;
        this.cancelled = false;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * For flags written directly on the fields; setChanged comes first because notifyObservers
     * does nothing unless the changed flag is set, and it clears that flag after notifying.
     */
    public final void notifyChanged() {
        this.setChanged();
        this.notifyObservers();
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
        this.setChanged();
        this.notifyObservers();
    }

    public final void markCancelled() {
        this.cancelled = true;
        this.setChanged();
        this.notifyObservers();
    }

    public final void markPaid() {
        this.paid = true;
        this.setChanged();
        this.notifyObservers();
    }

    public final void markFinished() {
        this.finished = true;
        this.setChanged();
        this.notifyObservers();
    }

    public final void markErrored() {
        this.errored = true;
        this.setChanged();
        this.notifyObservers();
    }

    public final void setActive(boolean active) {
        this.active = active;
        this.setChanged();
        this.notifyObservers();
    }

    public final boolean isCoinModuleReady() {
        return this.coinModuleReady;
    }

    public final boolean isBanknoteModuleReady() {
        return this.banknoteModuleReady;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final void setCoinModuleReady(boolean ready) {
        this.coinModuleReady = ready;
        this.setChanged();
        this.notifyObservers();
    }

    public final void setBanknoteModuleReady(boolean ready) {
        this.banknoteModuleReady = ready;
        this.setChanged();
        this.notifyObservers();
    }

    public final void markStarted(boolean started) {
        this.started = started;
        this.setChanged();
        this.notifyObservers();
    }

    /** A new payment: what the last one paid, finished or cancelled no longer holds. */
    public final void resetCoinState() {
        this.paid = false;
        this.finished = false;
    }

    /**
     * Like resetCoinState this does not notify, so observers learn of the cleared errored and
     * cancelled flags only at the next notification.
     */
    public final void resetBanknoteState() {
        this.errored = false;
        this.cancelled = false;
    }
}
