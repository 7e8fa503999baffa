/*
 * Supplies the composable content for each documents destination, each lambda taking the current
 * back stack entry and, where a screen needs route arguments, decoding them with toRoute.
 * DocumentsNavigation binds each lambda to its route type.
 */
package sk.aldatra.kit.feature.documents

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import documentdetail.DocumentDetailRoute
import galmerio.GalmeRioScreen
import app.documents.pager.OverviewPage
import app.checkout.ui.ParkedDocumentsScreen

object DocumentsDestinations {

    /**
     * Decodes the Overview route so OverviewPage opens at the page index carried in initialPage.
     */
    val documentsComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
        OverviewPage(navBackStackEntry, navBackStackEntry.toRoute<DocumentsRoute.Overview>().initialPage)
    }
    /**
     * Reads no route arguments and ignores the entry.
     */
    val placeholderComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DocumentDetailRoute()
    }
    /**
     * The checkout sheet is always shown; a non-null billId additionally opens the parked document
     * detail.
     */
    val detailComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
        val args = navBackStackEntry.toRoute<DocumentsRoute.ParkedDocuments>()
        ParkedDocumentsScreen(
            checkoutSheetVisible = true,
            showParkedDocumentDetail = args.billId != null
        )
    }
    val overviewComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
        GalmeRioScreen(navBackStackEntry = navBackStackEntry)
    }
}
