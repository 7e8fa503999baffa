/*
 * Calls one of three composables again with a stored receiver and argument, chosen by kind: 0 for
 * HomeScreen, 1 for ContentScreen, and any other value for DocumentListPage. The receiver and
 * argument are cast to the types that composable takes, so a mismatch throws ClassCastException.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.content.ContentOptions
import app.content.ContentScreen
import app.content.state.ContentState
import app.documents.DocumentListPage
import norrorel.NorroRelViewModel
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

class HomeScreenRestartLambda(
    private val flags: Int,
    private val kind: Int,
    private val receiver: Any,
    private val argument: Any
) {
    operator fun invoke(composer: Composer?, changed: Int) {
        // The lowest bit is forced on, so flags 4 becomes 5 and an odd value stays unchanged.
        val updated = flags or 1
        when (kind) {
            0 -> HomeScreen(
                receiver as HomeScreenViewModel,
                argument as NorroRelViewModel,
                composer,
                updated
            )

            1 -> ContentScreen(
                receiver as ContentState,
                argument as ContentOptions,
                composer,
                updated
            )

            else -> DocumentListPage(
                receiver as NavBackStackEntry,
                argument as DocumentListPagerPage,
                composer,
                updated
            )
        }
    }
}
