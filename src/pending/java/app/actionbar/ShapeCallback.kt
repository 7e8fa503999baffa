package app.actionbar

import Yj.ArticleItemUiState
import kotlin.jvm.internal.Lambda
import tables.model.MapShape

class ShapeCallback(private val kind: Int, private val action: Function1<*, *>, private val value: Any?) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Kind 0 expects a MapShape and any other kind an ArticleItemUiState; other values fail
        // the cast.
        when (kind) {
            0 -> (action as (MapShape) -> Any?)(value as MapShape)
            else -> (action as (ArticleItemUiState) -> Any?)(value as ArticleItemUiState)
        }
    }
}
