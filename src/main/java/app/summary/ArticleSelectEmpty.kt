package app.summary

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

/** The bill list's entry of a new order that has no items yet: a divider where its items will begin. */
@Composable
fun ArticleSelectEmpty() {
    Divider()
}
