/*
 * Display data for one article, its price already formatted as text.
 */
package app.sale.ui

import android.net.Uri

data class OrderArticleItemUiState(
    val id: Long,
    val name: String,
    val price: String,
    val color: String?,
    val image: Uri?,
)
