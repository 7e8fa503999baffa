/*
 * Shared color and a 300 by 300 size for printing dialogs.
 */
package ui.dialogs

import androidx.compose.ui.graphics.Color
import tables.model.MapPosition

    object PrintingDialogDefaults {
        internal val dialogColor = Color(0xFFA9BAFA)
        internal val dialogSize = MapPosition(300f, 300f)
    }
