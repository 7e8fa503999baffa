package app.address

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.Lambda

class CustomerGridContent constructor(
    private val columns: Int,
    private val state: FillCustomerDataInputData,
    private val onSelect: (FillCustomerDataAction) -> Unit,
    private val focusManager: FocusManager
) : Lambda<Unit>(1), Function1<LazyGridScope, Unit> {
    /**
     * Items are added in display order: name, street, street type, house number, city, zip, tax
     * number, then the form item; moving a call moves the field.
     */
    override fun invoke(grid: LazyGridScope) {
        val items: LazyGridScope = grid
        // The first item takes its span from CityItemKeyLambda; the middle items use the default
        // span of one cell.
        items.item(
            span = CityItemKeyLambda(columns),
            content = composableLambdaInstance(
                -259706127,
                true,
                NameFieldItem(state, onSelect, focusManager)
            )
        )
        // With a null key, each item is identified by its position, so reordering changes
        // identity.
        items.item(
            key = null,
            content = composableLambdaInstance(
                1026925288,
                true,
                StreetFieldItem(state, onSelect, focusManager)
            )
        )
        items.item(
            key = null,
            content = composableLambdaInstance(
                -732434583,
                true,
                StreetTypeFieldItem(state, onSelect, focusManager)
            )
        )
        items.item(
            key = null,
            content = composableLambdaInstance(
                1803172842,
                true,
                HouseNumberFieldItem(state, onSelect, focusManager)
            )
        )
        items.item(
            key = null,
            content = composableLambdaInstance(
                43812971,
                true,
                CityFieldItem(state, onSelect, focusManager)
            )
        )
        items.item(
            key = null,
            content = composableLambdaInstance(
                -1715546900,
                true,
                ZipFieldItem(state, onSelect, focusManager)
            )
        )
        items.item(
            key = null,
            content = composableLambdaInstance(
                820060525,
                true,
                CustomerItemContent(state, onSelect, focusManager)
            )
        )
        // The last item spans all given columns, so it sits on a row of its own.
        items.item(
            span = ItemSizeLambda(columns),
            content = composableLambdaInstance(
                -939299346,
                true,
                CustomerFormItemContent(onSelect)
            )
        )
    }
}
