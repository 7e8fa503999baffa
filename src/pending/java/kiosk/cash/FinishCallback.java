package kiosk.cash;

import callbacks.FinishListener;

public final class FinishCallback implements FinishListener {
    public final CashActivityBase activity;

    public FinishCallback(CashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // Repeated finish requests are ignored by the activity itself.
        this.activity.finishCashSession();
    }
}
