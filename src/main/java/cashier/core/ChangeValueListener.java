/*
 * Adds each reported change amount to the wrapped CoinController.ChangeState's changeValue and
 * restarts its changeCount at 0 on every report.
 */
package cashier.core;

import android.util.Log;

import java.math.BigDecimal;

public final class ChangeValueListener {
    public final CoinController.ChangeState target;

    public ChangeValueListener(CoinController.ChangeState target) {
        this.target = target;
    }

    public final void onChangeValue(BigDecimal value) {
        Log.i("a", "Test---onChangeValue:" + value.toString());
        CoinController.ChangeState state = this.target;
        state.changeCount = 0;
        state.changeValue = state.changeValue.add(value);
    }
}
