package receipt

/**
 * Leading spaces before a text line: none, 2, 4 or 6.
 */
enum class Indent {
    NONE,
    SMALL,
    MEDIUM,
    LARGE,
}
