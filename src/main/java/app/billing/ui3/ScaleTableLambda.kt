/*
 * A viewport update that sets a fixed scale on a table group's viewport and leaves its center
 * unchanged.
 */
package app.billing.ui3

import tables.model.TableGroupMapViewportData

class ScaleTableLambda(
    private val scale: Float
) : (TableGroupMapViewportData) -> TableGroupMapViewportData {
    override fun invoke(it: TableGroupMapViewportData): TableGroupMapViewportData {
        return it.copy(scale = scale)
    }
}
