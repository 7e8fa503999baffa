/*
 * Observer that, on any notification, ignores the observable and argument and only logs that the
 * currency upgrade observation has finished.
 */
package banknote;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public final class CurrencyObserver implements Observer {
    public final BanknoteController presenter;

    public CurrencyObserver(BanknoteController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        this.presenter.getClass();
        Log.d("f", "upgradeCurrency observerFinish ");
    }
}
