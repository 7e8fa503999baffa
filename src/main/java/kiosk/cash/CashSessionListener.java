/*
 * Callback that is told when a kiosk cash activity's cash flow has finished.
 */
package kiosk.cash;

import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity;

public interface CashSessionListener {
    void onCashFlowFinished(KioskCashActivity activity);
}
