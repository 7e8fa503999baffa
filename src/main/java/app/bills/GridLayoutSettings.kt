/*
 * Exposes the stored grid layout integer as an ItemType flow.
 */
package app.bills

import preferences.PreferenceStorage

class GridLayoutSettings(
    val store: PreferenceStorage
) {
    val gridLayoutType = GridLayoutTypeFlow(
        upstream = store.getInt("table_grid_layout_type")
    )
}
