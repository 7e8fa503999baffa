package sk.aldatra.kit.mode.payment

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation
import app.sync.settings2.registerSettingsNavigation
import sk.aldatra.kit.feature.documents.addDocumentsGraph

/**
 * Nests the payment destinations under [PaymentRoute], starting at [PaymentRoute.Intro],
 * and registers the settings and documents graphs next to them.
 */
class PaymentNavHost : Function1<NavGraphBuilder, Unit> {

    /**
     * Intro is the start destination for the nested graph, and PaymentNavigationGraph.instance
     * fills it; settings and documents follow as sibling graphs.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.navigation<PaymentRoute>(
            startDestination = PaymentRoute.Intro,
            builder = PaymentNavigationGraph.instance
        )
        navGraphBuilder.registerSettingsNavigation()
        navGraphBuilder.addDocumentsGraph()
    }

    companion object {
        val instance = PaymentNavHost()
    }
}
