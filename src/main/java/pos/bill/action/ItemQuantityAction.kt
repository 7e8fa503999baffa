/*
 * Names four edits to a bill item's quantity or discount; all are plain objects and carry no
 * value.
 */
package pos.bill.action

internal sealed interface ItemQuantityAction {
    data object IncreaseQuantity : ItemQuantityAction
    data object DecreaseQuantity : ItemQuantityAction
    data object SetItemQuantity : ItemQuantityAction
    data object SetItemDiscount : ItemQuantityAction
}
