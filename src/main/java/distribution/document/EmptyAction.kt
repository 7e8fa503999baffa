/*
 * Single shared callback that does nothing; ItemContent passes it to each ProductRow.
 */
package distribution.document

object EmptyAction : () -> Unit {

    override fun invoke() {
    }
}
