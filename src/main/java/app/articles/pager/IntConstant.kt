/*
 * Wraps a fixed Int as a function that returns it on every call.
 */
package app.articles.pager

class IntConstant(val value: Int) : ()-> Int {
    override fun invoke(): Int {
        return value
    }
}
