/*
 * Holds one drawer timeline time stamp as a UTC Instant, printed by a hand-written toString.
 */
package app.billing2

import kotlinx.datetime.Instant

data class DrawerTimelineEntity(
    val datetime_utc: Instant,
) {
    override fun toString(): String {
        return "DrawerTimelineEntity(" +
            "id=0" +
            ", datetime_utc=$datetime_utc" +
            ")"
    }

    class DrawerTimelineEntityAdapter
}
