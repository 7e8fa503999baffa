/*
 * Models a display label as either a date-time text or a time-only text, so a view can choose how
 * to show it by its kind.
 */
package ui.label

sealed interface Label {
    val label: String

    data class DateTime(override val label: String) : Label
    data class Time(override val label: String) : Label
}
