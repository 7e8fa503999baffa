package app.closures.theme

import androidx.compose.ui.graphics.Color

/** The daily closure's colour on the closures overview (its button and the top bar). */
val NorroRelColor = Color(0xFFD6E4D3)
