/*
 * Turns a possibly null name into text, null becoming "null".
 */
package app.navigation3

internal object StringifyFunction : (String?) -> String {
    override fun invoke(name: String?): String {
        return name.toString()
    }
}
