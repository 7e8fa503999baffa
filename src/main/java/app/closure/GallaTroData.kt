/*
 * Groups a country, the current and drawer balances, their difference and a row for each coin, all
 * as preformatted strings, so nothing here parses or computes amounts.
 */
package app.closure

import app.provider.articles.Country

data class GallaTroData(
    val country: Country,
    val currentBalance: String,
    val drawerBalance: String,
    val diff: String,
    val coinItems: ArrayList<GallaTroItem>
) {
    data class GallaTroItem(
        val coinValue: String,
        val count: String,
        val sum: String
    ) {
        override fun toString(): String {
            return "GallaTroItem(coinValue=$coinValue, count=$count, sum=$sum)"
        }
    }
}
