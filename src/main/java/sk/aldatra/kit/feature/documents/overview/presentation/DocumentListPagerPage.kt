/*
 * Names the documents pager tabs, each constant pairing one tab with the string resource for its
 * title.
 */
package sk.aldatra.kit.feature.documents.overview.presentation

import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * Stops code shrinking from removing or renaming these constants.
 */
@Keep
enum class DocumentListPagerPage(
    @field:StringRes
    val title: Int,
) {
    COMPLETED(R.string.tab_title_bills),
    PARKED(R.string.tab_title_parked),
    INVOICES_WITH_REFERENCE(R.string.tab_title_invoices),
    DEPOSITS_AND_WITHDRAWALS(R.string.tab_title_deposits_and_withdrawals),
    CLOSURES(R.string.tab_title_closures),
    EXTERNAL(R.string.tab_title_external),
}
