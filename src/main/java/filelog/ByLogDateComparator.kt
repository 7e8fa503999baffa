/*
 * Orders log files by their parsed dates alone, placing undated (null) entries first.
 */
package filelog

import java.io.File
import kotlinx.datetime.LocalDate

class ByLogDateComparator : Comparator<Pair<LocalDate?, File>> {
    override fun compare(o1: Pair<LocalDate?, File>, o2: Pair<LocalDate?, File>): Int {
        return compareValues(o1.first, o2.first)
    }
}
