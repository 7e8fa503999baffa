/*
 * Negates an int; the picker transition uses it to slide content out to the left.
 */
package app.datetime.picker

object NegateIntMapper : (Int) -> Int {
    override fun invoke(it: Int) = -it
}
