/*
 * Job states with fixed numbers; no entry carries number 3.
 */
package app.download

import app.flow.Numbered

enum class JobStatus(override val number: Int) : Numbered {
    PENDING(0),
    PREPARED(1),
    IN_PROGRESS(2),
    SUCCESS(4),
    FAILED(5),
    POSTPONED(6),
    COMPLETED(7),
}
