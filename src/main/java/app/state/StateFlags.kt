/*
 * Read-only contract telling whether something is enabled and visible.
 */
package app.state

interface StateFlags {
    val isEnabled: Boolean
    val isVisible: Boolean
}
