/*
 * Gives the pager its page count as a lambda, equal to the number of PagePosition values.
 */
package ti

internal object PageCountProvider: () -> Int {
    override fun invoke(): Int {
        return PagePosition.count
    }
}
