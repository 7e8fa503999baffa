package sk.aldatra.kit.mode.payment

import q2.E_2
import r2.s_2
import settings.registerSettingsNavigation
import sk.aldatra.kit.feature.documents.addDocumentsGraph

/**
 * Nests the payment destinations under [PaymentRoute], starting at [PaymentRoute.Intro],
 * and registers the settings and documents graphs next to them.
 */
class PaymentNavHost : Function1<E_2, Unit> {

    /**
     * Intro is the start destination for the nested graph, and PaymentNavigationGraph.instance
     * fills it; settings and documents follow as sibling graphs.
     */
    override fun invoke(navGraphBuilder: E_2) {
        s_2.a(
            navGraphBuilder,
            PaymentRoute.Intro,
            PaymentRoute::class,
            PaymentNavigationGraph.instance
        )
        navGraphBuilder.registerSettingsNavigation()
        navGraphBuilder.addDocumentsGraph()
    }

    companion object {
        val instance = PaymentNavHost()
    }
}
