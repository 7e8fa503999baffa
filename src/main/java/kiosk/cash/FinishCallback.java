package kiosk.cash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class FinishCallback implements OnContextAvailableListener {
    public final CashActivityBase activity;

    public FinishCallback(CashActivityBase activity) {
        this.activity = activity;
    }

    // Runs when the activity gets its context (during super.onCreate); repeated calls are ignored
    // by the activity itself.
    @Override
    public final void onContextAvailable(Context context) {
        this.activity.finishCashSession();
    }
}
