/*
 * Three width buckets that windowSize chooses from the window class and screen width.
 */
package app.common.presentation

enum class WindowSize {
    COMPACT,
    MEDIUM,
    LARGE,
}
