/*
 * Declares a marker flow source and a handler that takes viewport data with a table group
 * viewport.
 */
package cash.module

import app.billing.ui3.ViewportData
import app.markers.MarkerFlow
import viewport.TableGroupViewport

interface CashModuleSession {
    fun markerFlow(): MarkerFlow

    fun handle(data: ViewportData, viewport: TableGroupViewport): Any?
}
