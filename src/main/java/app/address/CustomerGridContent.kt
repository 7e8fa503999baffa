/*
 * Fills the lazy grid of the customer data form with eight items, in a fixed order. The order runs
 * NameFieldItem, StreetFieldItem, StreetTypeFieldItem, HouseNumberFieldItem, CityFieldItem,
 * ZipFieldItem, the tax number field and a final form item. Each field item gets the same input
 * state, action callback and focus manager.
 */
package app.address

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.Lambda

class CustomerGridContent constructor(
    private val columns: Int,
    private val state: FillCustomerDataInputData,
    private val onSelect: (FillCustomerDataAction) -> Unit,
    private val focusManager: FocusManager
) : Lambda<Unit>(1), Function1<LazyGridScope, Unit> {
    override fun invoke(grid: LazyGridScope) {
        val items: LazyGridScope = grid
        // Items appear in the order of these calls. CityItemKeyLambda sets this first item's span.
        items.item(
            span = CityItemKeyLambda(columns),
            content = { NameFieldItem(state, onSelect, focusManager)(this) }
        )
        // A null key makes the grid identify the item by its position.
        items.item(
            key = null,
            content = { StreetFieldItem(state, onSelect, focusManager)(this) }
        )
        items.item(
            key = null,
            content = { StreetTypeFieldItem(state, onSelect, focusManager)(this) }
        )
        items.item(
            key = null,
            content = { HouseNumberFieldItem(state, onSelect, focusManager)(this) }
        )
        items.item(
            key = null,
            content = { CityFieldItem(state, onSelect, focusManager)(this) }
        )
        items.item(
            key = null,
            content = { ZipFieldItem(state, onSelect, focusManager)(this) }
        )
        items.item(
            key = null,
            content = { CustomerItemContent(state, onSelect, focusManager)(this) }
        )
        // ItemSizeLambda gives this item a span of every column, so it takes a row to itself.
        items.item(
            span = ItemSizeLambda(columns),
            content = { CustomerFormItemContent(onSelect)(this) }
        )
    }
}
