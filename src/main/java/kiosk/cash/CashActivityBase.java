package kiosk.cash;

import app.common.presentation.BaseActivity;

import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity;

public abstract class CashActivityBase extends BaseActivity {
    public boolean finishRequested = false;

    /**
     * Injects the activity's own fields once, from the activity's generated component. The casts
     * require a KioskCashActivity subclass and a component that is a CashSessionListener.
     */
    public final void finishCashSession() {
        // The flag is set before notifying, so repeated calls do nothing.
        if (!this.finishRequested) {
            this.finishRequested = true;
            ((CashSessionListener) generatedComponent()).onCashFlowFinished((KioskCashActivity) this);
        }
    }

    public CashActivityBase() {
        addOnContextAvailableListener(new FinishCallback(this));
    }
}
