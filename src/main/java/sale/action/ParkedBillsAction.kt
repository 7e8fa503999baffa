/*
 * Two parameterless actions on the parked-bills list, declared as singleton data objects.
 */
package sale.action

internal sealed interface ParkedBillsAction {
    data object RetryGetParkedBills: ParkedBillsAction
    data object Close: ParkedBillsAction
}
