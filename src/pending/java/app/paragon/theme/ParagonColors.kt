package app.paragon.theme

import graphics.ColorFactory

object ParagonColors {

    /**
     * Created once, on first access to ParagonColors, and shared by every caller.
     */
    val colorValue = ColorFactory.color(0xFFD5D9E8)
}
