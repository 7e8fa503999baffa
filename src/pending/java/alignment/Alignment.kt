package alignment

import androidx.compose.ui.unit.LayoutDirection

/**
 * Represents the 2D arrangement of a layout within a space. The alignment
 * is used to compute the 2D offset of a layout within the available space.
 */
interface Alignment {

    /**
     * Computes the offset of content of [size] within [space].
     *
     * @param size The size of the content in pixels.
     * @param space The available space in pixels.
     * @param layoutDirection The current layout direction.
     */
    fun align(size: Long, space: Long, layoutDirection: LayoutDirection): Long

    /**
     * Biases run from -1 to 1 on each axis: -1 is start or top, 0 is center, 1 is end or bottom.
     * Values outside that range place content beyond the space. BiasAlignment resolves horizontal
     * bias against layout direction.
     */
    companion object {
        /**
         * Top start corner.
         */
        val TopStart: BiasAlignment = BiasAlignment(-1f, -1f)
        /**
         * Middle of the top edge.
         */
        val TopCenter: BiasAlignment = BiasAlignment(0f, -1f)
        /**
         * Top end corner.
         */
        val TopEnd: BiasAlignment = BiasAlignment(1f, -1f)
        /**
         * Center of the start edge.
         */
        val CenterStart: BiasAlignment = BiasAlignment(-1f, 0f)
        /**
         * Center of the space.
         */
        val Center: BiasAlignment = BiasAlignment(0f, 0f)
        /**
         * Center of the end edge.
         */
        val CenterEnd: BiasAlignment = BiasAlignment(1f, 0f)
        /**
         * Bottom start corner.
         */
        val BottomStart: BiasAlignment = BiasAlignment(-1f, 1f)
        /**
         * Middle bottom edge.
         */
        val BottomCenter: BiasAlignment = BiasAlignment(0f, 1f)
        /**
         * Bottom end corner.
         */
        val BottomEnd: BiasAlignment = BiasAlignment(1f, 1f)
        /**
         * Aligns an item to the top.
         */
        val TopHorizontal: BiasAlignment.Vertical = BiasAlignment.Vertical(-1f)
        /**
         * Centers an item vertically.
         */
        val CenterVertically: BiasAlignment.Vertical = BiasAlignment.Vertical(0f)
        /**
         * Aligns an item to the bottom.
         */
        val BottomHorizontal: BiasAlignment.Vertical = BiasAlignment.Vertical(1f)
        /**
         * Aligns an item to the start.
         */
        val StartHorizontal: BiasAlignment.Horizontal = BiasAlignment.Horizontal(-1f)
        /**
         * Centers an item horizontally.
         */
        val CenterHorizontally: BiasAlignment.Horizontal = BiasAlignment.Horizontal(0f)
        /**
         * Aligns an item to the end.
         */
        val EndHorizontal: BiasAlignment.Horizontal = BiasAlignment.Horizontal(1f)
    }

    /**
     * One-axis horizontal alignment; it takes layoutDirection so start and end can swap in
     * right-to-left layouts.
     */
    interface HorizontalAlignmentFn {
        /**
         * Computes the offset of content of [size] within [space].
         *
         * @param size The size of the content in pixels.
         * @param space The available space in pixels.
         * @param layoutDirection The current layout direction.
         */
        fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int
    }

    /**
     * One-axis vertical alignment; it has no layoutDirection because top and bottom never swap.
     */
    interface VerticalAlignmentFn {
        /** Computes the offset of content of [size] within [space].
         *
         * @param size The size of the content in pixels.
         * @param space The available space in pixels.
         */
        fun align(size: Int, space: Int): Int
    }
}
