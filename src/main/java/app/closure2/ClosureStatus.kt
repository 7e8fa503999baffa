/*
 * Statuses for a closure, numbered 0 for open and 1 for closed.
 */
package app.closure2

import app.flow.Numbered

enum class ClosureStatus(
    override val number: Int,
) : Numbered {
    OPEN(0),
    CLOSED(1)
}
