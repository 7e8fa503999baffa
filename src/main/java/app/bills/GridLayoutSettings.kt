package app.bills

import preferences.PreferenceStorage

class GridLayoutSettings(
    private val preferences: PreferenceStorage
) {
    /**
     * A missing or unrecognised value under this key surfaces as TYPE_1.
     */
    val gridLayoutType = GridLayoutTypeFlow(
        upstream = preferences.getInt("table_grid_layout_type")
    )
}
