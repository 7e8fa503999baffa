/*
 * Throws IllegalArgumentException unless given exactly 52 values, the column count
 * BillItemViewMapper reads.
 */
package app.billing2

internal object BillItemViewArgCountCheck: (Array<Any?>) -> Unit {
    override fun invoke(argValues: Array<Any?>) {
        if(argValues.size != 52)  throw IllegalArgumentException("Expected 52 arguments")
    }
}
