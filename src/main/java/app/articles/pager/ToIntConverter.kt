/*
 * Turns a Number into an Int with toInt, so fractions are truncated; callers share one companion
 * instance.
 */
package app.articles.pager

class ToIntConverter : (Any?) -> Int {
    override fun invoke(value: Any?): Int =
        (value as Number).toInt()

    companion object {
        val instance: ToIntConverter = ToIntConverter()
    }
}
