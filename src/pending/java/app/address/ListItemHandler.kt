package app.address

import app.billpayment.BillItemIdProperty
import app.home2.ItemTitleSelector
import settings.input.OnInputConfirmReference

/**
 * The kind decides what captured is cast to. Kinds 1 and 2 read p1 as an index into it.
 */
class ListItemHandler(
    val kind: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds kind 2 over the list and reads BillItemIdProperty.idProperty once while constructing.
     */
    constructor(list: List<*>) : this(2, list) {
        BillItemIdProperty.idProperty
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (captured as t0.l_2).j(1)
                return Unit
            }
            1 -> {
                val index = (p1 as Number).toInt()
                // An index outside the list throws from get.
                val item = (captured as java.util.ArrayList<*>).get(index)
                return ItemTitleSelector.selector(item)
            }
            2 -> {
                val index = (p1 as Number).toInt()
                return BillItemIdProperty.idProperty.get((captured as List<*>).get(index))
            }
            else -> {
                // For any other kind, p1 must be a String and is passed on to the captured confirm
                // reference.
                val value = p1 as String
                (captured as OnInputConfirmReference).invoke(value)
                return Unit
            }
        }
    }
}
