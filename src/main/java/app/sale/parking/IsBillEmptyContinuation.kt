/*
 * Treats a bill as empty only when both given lists are empty.
 */
package app.sale.parking

object IsBillEmptyContinuation {
    fun isBillEmpty(
        billList: List<*>,
        itemList: List<*>,
    ): Boolean {
        val isBillEmpty = billList.isEmpty() && itemList.isEmpty()
        return isBillEmpty
    }
}
