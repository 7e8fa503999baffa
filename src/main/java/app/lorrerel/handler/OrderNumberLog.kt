/*
 * Formats the order number log line; a null number prints as "null".
 */
package app.lorrerel.handler

internal object OrderNumberLog : Function1<Int?, String> {

    override fun invoke(number: Int?): String {
        return "Get new shop scoped order number - result $number."
    }
}
