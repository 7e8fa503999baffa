package distribution.document

import androidx.compose.runtime.Composable
import pending.PendingScreen
import pending.PendingScreenViewModel

class ContentUpdateLambda(
    val index: Int,
    val target: Any
) {
    // The index selects which composable is restarted with the captured target.
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // The casts are unchecked: index 0 needs an action callback as target, any other index a
        // PendingScreenViewModel.
        when (index) {
            0 -> DocumentEmptyView(target as (DocumentAction) -> Unit)
            else -> PendingScreen(target as PendingScreenViewModel)
        }
    }
}
