/*
 * A (Any?) -> Long function that returns value when predicate accepts the argument, and 0
 * otherwise.
 */
package app.compose

class ConditionalLongLambda(
    private val value: Long,
    private val predicate: (Any?) -> Boolean,
) : (Any?) -> Long {

    override fun invoke(p1: Any?): Long =
        if (predicate(p1)) value else 0L
}
