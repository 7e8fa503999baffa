/*
 * Holds one row's pluText, total price, name and amount as preformatted strings. toString lists
 * them in declaration order.
 */
package app.closure

data class PluClosureBody(
    val pluText: String,
    val totalPluPrice: String,
    val name: String,
    val amount: String
){
    override fun toString(): String {
        return "PluClosureBody(pluText=$pluText" +
                ", totalPluPrice=$totalPluPrice" +
                ", name=$name" +
                ", amount=$amount" +
                ")"
    }
}
