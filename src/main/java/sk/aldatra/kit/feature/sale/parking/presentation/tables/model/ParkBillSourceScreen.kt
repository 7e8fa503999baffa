/*
 * Identifies which screen, sale or open tabs, started bill parking.
 */
package sk.aldatra.kit.feature.sale.parking.presentation.tables.model

import androidx.annotation.Keep

@Keep
enum class ParkBillSourceScreen {
    SALE,
    OPEN_TABS
}
