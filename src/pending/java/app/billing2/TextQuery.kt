/*
 * Keeps a TextEntity adapter and hands the driver to its i_2 base.
 */
package app.billing2

import g3.i_2
import l3.d_2

internal class TextQuery(
    driver: d_2,
    private val columnAdapter: TextEntity.Adapter
) : i_2(driver)
