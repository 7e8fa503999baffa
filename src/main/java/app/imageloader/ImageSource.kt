/*
 * Wraps one of several image kinds (painter, vector, bitmap or drawable resource) and turns the
 * one that is set into a Compose Painter during composition. Instances come from the constructor
 * or from the Factory helpers. rememberPainter then picks the source by a fixed priority and fails
 * at runtime if nothing was set.
 */
package app.imageloader

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

/**
 * Holds at most one image source; callers set one by name (resId) or through Factory.
 */
class ImageSource(
    private val painter: Painter? = null,
    private val imageVector: ImageVector? = null,
    private val bitmap: ImageBitmap? = null,
    private val resId: Int? = null,
) {

    /**
     * Each factory method sets exactly one field and leaves the others null, so rememberPainter
     * takes the matching branch.
     */
    object Factory {

        fun fromResId(@DrawableRes resId: Int): ImageSource = ImageSource(resId = resId)

        fun fromImageVector(imageVector: ImageVector): ImageSource = ImageSource(imageVector = imageVector)
    }

    // Sources are tried in order: painter, resource, vector, bitmap.
    @Composable
    fun rememberPainter(): Painter = when {
        painter != null -> painter
        resId != null -> painterResource(resId)
        imageVector != null -> rememberVectorPainter(imageVector)
        // The BitmapPainter is remembered with the bitmap as its key, so it is rebuilt only when a
        // different bitmap is passed, not on every recomposition.
        bitmap != null -> remember(bitmap) {
            BitmapPainter(bitmap)
        }
        else -> error("No image source provided.")
    }
}
