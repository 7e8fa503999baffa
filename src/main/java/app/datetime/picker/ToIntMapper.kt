/*
 * Returns its input unchanged; the transition uses it to start entering content one full width to
 * the right.
 */
package app.datetime.picker

object ToIntMapper : (Int) -> Int {
    override fun invoke(it: Int) = it
}
