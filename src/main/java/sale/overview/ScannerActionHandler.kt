/*
 * Handles a bottom pager page selection: the scanner page runs the scanner callback first, and
 * every page is then reported.
 */
package sale.overview

import ti.PagePosition
import pos.bill.action.BillAction

internal class ScannerActionHandler(
    val scanner: () -> Unit,
    val actionSink: (BillAction) -> Unit,
) : (PagePosition) -> Unit {
    override fun invoke(p: PagePosition) {
        if (p == PagePosition.SCANNER) scanner()
        actionSink(BillAction.BottomPagerPageSelected(p))
    }
}
