/*
 * Three activation visibility states, each carrying a string key.
 */
package app.device2

enum class ActivationVisibility(val key: String) {
    SHOW_BEFORE_ACTIVATION("show_before_activation"),
    SHOW_AFTER_ACTIVATION("show_after_activation"),
    HIDDEN("hidden");

    companion object
}
