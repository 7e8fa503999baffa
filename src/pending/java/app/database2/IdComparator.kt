package app.database2

import D.D0_2
import k3.a_2
import java.util.Comparator

class IdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments are cast to a_2, so any other element type throws ClassCastException.
        return D0_2.e((o1 as a_2).a, (o2 as a_2).a)
    }
}
