package app.billing2

import g3.i_2
import l3.d_2

/**
 * Holds the driver and an adapter but defines no queries itself.
 */
internal class BillQueries(driver: d_2, val adapter: TextTypeEntity.Marker) : i_2(driver) {
}
