package cashier.core;

/**
 * What the banknote recycler's controller reports a payment to (BanknoteController.paymentListener);
 * {@link PaymentHandler} is the one the kiosk cash payment hands it.
 */
public interface PaymentListener {
}
