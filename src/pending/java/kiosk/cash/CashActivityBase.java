package kiosk.cash;

import app.common.presentation.BaseActivity;

import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity;

public abstract class CashActivityBase extends BaseActivity {
    public boolean finishRequested = false;

    /**
     * The casts require a KioskCashActivity subclass and a CashSessionListener listener.
     */
    @Override
    public final void finishCashSession() {
        // The flag is set before notifying, so repeated calls do nothing.
        if (!this.finishRequested) {
            this.finishRequested = true;
            ((CashSessionListener) getListener()).onCashFlowFinished((KioskCashActivity) this);
        }
    }

    public CashActivityBase() {
        setFinishCallback(new FinishCallback(this));
    }
}
