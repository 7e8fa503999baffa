package app.summary

import app.catalog2.BillItem

internal object ArticleItemKeyMapper {
    /**
     * BillItem.id as a function value, usable as a key selector.
     */
    val INSTANCE: (BillItem) -> Any = { billItem -> billItem.id }
}
