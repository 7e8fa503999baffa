/*
 * Renders the shop info top app bar with sample title and subtitle values.
 */
package app.shopinfo.topappbar

import androidx.compose.runtime.Composable

internal object BikeShopPreviews {

    @Composable
    fun renderBikeShopPreview() {
        ShopInfoTopAppBar(
            title = "Bike shop",
            subtitle = "POS 3",
        )
    }
}
