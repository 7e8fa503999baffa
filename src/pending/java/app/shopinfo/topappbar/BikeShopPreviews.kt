package app.shopinfo.topappbar

import androidx.compose.runtime.Composable

private object BikeShopPreviews {

    @Composable
    fun renderBikeShopPreview() {
        // These are fixed sample values, used only to render the top app bar in a preview.
        ShopInfoTopAppBar(
            shopName = "Bike shop",
            userInfo = "POS 3",
        )
    }
}
