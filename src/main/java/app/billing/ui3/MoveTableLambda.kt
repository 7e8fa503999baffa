/*
 * A viewport update that replaces only a table group's viewport center with a fixed position and
 * keeps its scale.
 */
package app.billing.ui3

import tables.model.MapPosition
import tables.model.TableGroupMapViewportData

class MoveTableLambda(
    private val position: MapPosition
) : (TableGroupMapViewportData) -> TableGroupMapViewportData {
	override fun invoke(it: TableGroupMapViewportData): TableGroupMapViewportData {
		return it.copy(viewportCenter = position)
	}
}
