/*
 * Shows the detail screen for whichever document is selected in the ViewModel shared with the
 * documents graph. It finds the DocumentsRoute back stack entry and gets the Hilt ViewModel scoped
 * to it. It collects the selected document in a lifecycle-aware way and renders nothing while it
 * is null. The back and payment callbacks become ViewModel events.
 */
package galmerio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.documents.external.ExternalDocumentsEvent
import app.documents.external.ExternalDocumentsViewModel
import sk.aldatra.kit.feature.documents.DocumentsRoute
import app.navigation3.LocalNavController
import androidx.navigation.NavBackStackEntry

@Composable
fun GalmeRioScreen(navBackStackEntry: NavBackStackEntry) {
    val navController = LocalNavController.current

    // Get the ViewModel scoped to the documents graph entry
    val parentEntry = remember(navBackStackEntry) {
        // getBackStackEntry throws if DocumentsRoute is not on the back stack. The remember keyed
        // on navBackStackEntry means this lookup runs once per entry, not on every recomposition.
        navController.getBackStackEntry(DocumentsRoute)
    }
    // Scoping to the parent entry returns the same ViewModel instance for every destination that
    // uses that entry.
    val externalDocumentsViewModel: ExternalDocumentsViewModel = hiltViewModel(parentEntry)

    // Collect the selectedDocument state from the ViewModel
    val selectedDocument by externalDocumentsViewModel.selectedDocumentFlow.collectAsStateWithLifecycle()

    // Only render the content if a document is actually selected
    selectedDocument?.let { document ->
        DocumentDetailContent(
            state = document,
            onPrimary = { externalDocumentsViewModel.onAction(ExternalDocumentsEvent.OnNavigateUp) },
            onSecondary = { externalDocumentsViewModel.onAction(ExternalDocumentsEvent.OnProcessDocumentClicked)}
        )
    }
}
