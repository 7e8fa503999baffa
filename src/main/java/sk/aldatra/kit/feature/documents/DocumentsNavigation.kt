/*
 * Builds the nested documents graph, registering each DocumentsRoute type with its content lambda
 * from DocumentsDestinations.
 */
package sk.aldatra.kit.feature.documents

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

fun NavGraphBuilder.addDocumentsGraph() {
    // Navigating to DocumentsRoute lands on Overview built with its default arguments.
    navigation<DocumentsRoute>(
        startDestination = DocumentsRoute.Overview(),
    ) {
        composable<DocumentsRoute.Overview>(
            content = DocumentsDestinations.documentsComposable,
        )
        // The typeMap supplies NavTypes for argument types the navigation library cannot map on
        // its own, so toRoute can decode them.
        composable<DocumentsRoute.CompletedDocumentCompact>(
            typeMap = DocumentsRoute.CompletedDocumentCompact.typeMap,
            content = DocumentsDestinations.placeholderComposable,
        )
        composable<DocumentsRoute.ParkedDocuments>(
            typeMap = DocumentsRoute.ParkedDocuments.typeMap,
            content = DocumentsDestinations.detailComposable,
        )
        // Registered without a typeMap, so any arguments here must use default-supported types.
        composable<DocumentsRoute.ExternalDocument>(
            content = DocumentsDestinations.overviewComposable,
        )
    }
}
