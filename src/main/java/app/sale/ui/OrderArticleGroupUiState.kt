/*
 * Display data for one article group, with optional color and image.
 */
package app.sale.ui

import android.net.Uri

data class OrderArticleGroupUiState(
    val id: Long,
    val name: String,
    val color: String?,
    val image: Uri?,
)
