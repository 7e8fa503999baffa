/*
 * Names the two segments a SegmentedButtons control can report or mark as active.
 */
package app.ui.components2

enum class ButtonSide {
    LEFT,
    RIGHT
}
