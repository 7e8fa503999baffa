package app.documents.ui2

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

// kind 0 reads the item and gives no content type; any other kind maps a size to a horizontal offset
class ListItemKeyFactory(
    kind: Int,
    keyProvider: Any
) : (Any?) -> Any? {
    @JvmField
    val kind = kind
    @JvmField
    val keyProvider = keyProvider
    /**
     * Kind 0 returns null for every index, so all rows share one content type.
     */
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val i = (it as Number).toInt()
                val factory = keyProvider as List<*>
                // An index outside the list throws here.
                val item = factory[i]

                return null
            }
            else -> {
                val i = (it as IntSize).width
                val lambda = keyProvider  as (Int) -> Number
                // Only the width is used and y is always 0; with width 400 and a lambda that
                // halves it, this gives IntOffset(200, 0).
                return IntOffset(lambda(i).toInt(), 0)
            }

        }
    }
}
