package app.coin.ui

/** The layout ids of the coin illustration's children, which [IllustrationLayout] measures and places. */
enum class IllustrationIds {
    CoinText,
    BillText,
    MainImage,
}
