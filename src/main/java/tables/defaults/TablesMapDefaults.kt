package tables.defaults

import androidx.compose.ui.graphics.Color
import tables.model.MapPosition

/** Defaults of the floor-map setup. */
object TablesMapDefaults {
    /** Where a table added without a drop position is placed. */
    val DefaultTablePosition = MapPosition(0f, 0f)

    /** The setup screen's top bar. */
    val TopBarColor = Color(0xFF37474F)
}
