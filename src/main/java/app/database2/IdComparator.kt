package app.database2

import app.cash.sqldelight.db.AfterVersion
import java.util.Comparator

class IdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments are cast to AfterVersion, so any other element type throws ClassCastException.
        return compareValues((o1 as AfterVersion).afterVersion, (o2 as AfterVersion).afterVersion)
    }
}
