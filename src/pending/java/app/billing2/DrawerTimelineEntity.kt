package app.billing2

import pa.g_2

data class DrawerTimelineEntity(
    val datetime_utc: g_2,
) {
    /**
     * id is printed as a fixed 0; the entity holds no id field.
     */
    override fun toString(): String {
        return "DrawerTimelineEntity(" +
            "id=0" +
            ", datetime_utc=$datetime_utc" +
            ")"
    }

    class DrawerTimelineEntityAdapter
}
