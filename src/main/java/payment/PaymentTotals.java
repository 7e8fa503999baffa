package payment;

import android.content.SharedPreferences;

/**
 * The banknote recycler's running totals, accepted and paid out as change, kept in the preferences that
 * BanknoteController.init hands it ("BanknotePaymentList": AcceptAmount, ChangeAmount).
 */
public final class PaymentTotals {
    public static final PaymentTotals INSTANCE = new PaymentTotals();

    public int acceptAmount;
    public int changeAmount;
    public SharedPreferences preferences;

    private PaymentTotals() {
    }
}
