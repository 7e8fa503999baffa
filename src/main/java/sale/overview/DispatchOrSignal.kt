/*
 * Runs one of two actions chosen by opcode. An opcode of 0 dispatches ScreenClosed through the
 * state dispatcher, and any other value signals the sale channel.
 */
package sale.overview

import pos.bill.action.ScreenClosed

class DispatchOrSignal(
    private val opcode: Int,
    private val handler: Any,
) : () -> Unit {
    override fun invoke() {
        when (opcode) {
            0 -> (handler as StateDispatchReference).invoke(ScreenClosed)
            else -> (handler as SaleChannelHolder).channel.trySend(Unit)
        }
    }
}
