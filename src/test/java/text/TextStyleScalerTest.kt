/*
 * Checks that TextStyleScaler.scale multiplies the sp sizes of a TextStyle by the factor and
 * leaves em and unspecified sizes as they are.
 */
package text

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Test

class TextStyleScalerTest {

    @Test
    fun scalesTheSizesGivenInSp() {
        val scaled = TextStyleScaler.scale(TextStyle(fontSize = 20.sp, lineHeight = 24.sp, letterSpacing = 1.sp), 1.3f)

        // 20 sp times 1.3 is 26, 24 times 1.3 is 31.2 and 1 times 1.3 is 1.3; the 0.001 delta
        // absorbs float rounding.
        assertEquals(26f, scaled.fontSize.value, 0.001f)
        assertEquals(31.2f, scaled.lineHeight.value, 0.001f)
        assertEquals(1.3f, scaled.letterSpacing.value, 0.001f)
    }

    @Test
    fun leavesEmAndUnspecifiedSizesAsTheyAre() {
        val scaled = TextStyleScaler.scale(TextStyle(fontSize = 14.sp, lineHeight = 1.5.em), 1.85f)

        assertEquals(1.5.em, scaled.lineHeight)
        assertEquals(TextUnit.Unspecified, scaled.letterSpacing)
    }
}
