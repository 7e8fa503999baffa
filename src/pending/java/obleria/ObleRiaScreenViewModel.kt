package obleria

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import navigation.NavigatorForwarder
import routing.resolveRoute
import sk.aldatra.kit.feature.documents.DocumentsRoute

internal class ObleRiaScreenViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    internal val navigator: NavigatorForwarder,
    internal val delegate: ObleRiaVmDelegateImpl,
) : ViewModel(vmScope) {

    /**
     * Read from the SavedStateHandle, so isLaunchedFromSale is available to the navigation
     * actions.
     */
    internal val route = savedStateHandle.resolveRoute(DocumentsRoute.ParkedDocuments::class, DocumentsRoute.ParkedDocuments.typeMap)

}
