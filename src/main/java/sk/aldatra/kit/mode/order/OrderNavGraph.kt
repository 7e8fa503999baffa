/*
 * Registers the order mode's destinations: the intro graph, set to continue to ORDER, then the
 * sale, settings and documents graphs; OrderNavHost uses it as builder.
 */
package sk.aldatra.kit.mode.order

import androidx.navigation.NavGraphBuilder
import sale.navigation.saleGraph
import app.sync.settings2.registerSettingsNavigation
import sk.aldatra.kit.feature.documents.addDocumentsGraph
import sk.aldatra.kit.feature.intro.IntroRoute
import sk.aldatra.kit.feature.intro.introGraph

val OrderNavGraph: NavGraphBuilder.() -> Unit = {
    introGraph(
        nextDestination = IntroRoute.NextDestination.ORDER
    )
    saleGraph()
    registerSettingsNavigation()
    addDocumentsGraph()
}
