/*
 * Turns a plain click callback into a NavigateBack action for the handler.
 */
package app.ui.content

import sale.action.TableListAction

internal class OnPrimaryActionClick(
    private val handler: ParkBillToTableActionRef,
) : () -> Unit {
    override fun invoke() {
        handler(TableListAction.NavigateBack)
    }
}
