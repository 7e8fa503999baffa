/*
 * Maps each vendor to its id strings. NEX_GO has four ids, and OTHER has none.
 */
package app.device3

enum class Vendor(val ids: List<String>) {
    PAX(listOf("pax")),
    VELLEREL(listOf("vellerel")),
    NEX_GO(listOf("xgd", "sprd", "alps", "dorvovan")),
    OTHER(emptyList());

    companion object
}
