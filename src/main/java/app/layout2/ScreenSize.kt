/*
 * Defines the three window size classes that rememberDimensions maps to a Dimensions set.
 */
package app.layout2

enum class ScreenSize {
    SMALL,
    MEDIUM,
    LARGE,
}
