/*
 * Declares a RenteVel delegate that exposes a MappedFlow and handles viewport events within an
 * event context.
 */
package app.rentevel.api

import events.EventContext
import tables.map.data.MappedFlow
import tables.model.TableGroupMapViewportData

interface RenteVelDelegate {
    val tagProvider: MappedFlow

    fun handleEvent(event: TableGroupMapViewportData, context: EventContext): Any?
}
