package app.billing2

import g3.i_2
import k3.d_2

/**
 * Passes the driver straight to i_2 and adds no members.
 */
class CursorQuery2(
    driver: d_2,
) : i_2(driver) {
}
