/*
 * Registers the app's composable destinations on a navigation graph: invoking the object with a
 * NavGraphBuilder adds eight destinations, each keyed by a route class and drawn by a matching
 * lambda from ComposableRegistry. Every destination is built the same way, from the graph's
 * ComposeNavigator, the route class, an empty argument type map and the content lambda, and is
 * then added with destination(). Because the object is itself a (NavGraphBuilder) -> Unit, it can
 * be passed wherever a graph-building block is expected.
 */
package activations.route

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import androidx.navigation.get
import feature.country.BusinessCountry
import feature.country.CompanyCountry
import activations.route.ActivationsRoute.Mode as ActivationsKClass
import activations.route.ActivationsRoute.CompanyDetail as ActivationsRouteCompanyDetail
import activations.route.ActivationsRoute.Pending as ActivationsRoutePending
import activations.route.ActivationsRoute.PhoneNumber as ActivationsRoutePhoneNumber
import activations.route.ActivationsRoute.Pin as ActivationsRoutePin
import activations.route.ActivationsRoute.RegistrationNumber as ActivationsRouteRegistrationNumber

/**
 * Implementing the function type lets callers pass this object directly as a builder block. It
 * holds no state, so invoking it on several builders adds the same destinations to each.
 */
object AppNavGraph : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Inside this block, provider is the builder's navigator provider, and looking up
        // ComposeNavigator::class in it yields the navigator that shows composable content.
        with(navGraphBuilder) {
            val screenA = ComposableRegistry.screenA
            // The empty map supplies no custom NavType, so any property on a route class must be
            // of a type the navigation library can encode by default.
            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    CompanyCountry::class,
                    emptyMap(),
                    screenA
                )
            )


            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    BusinessCountry::class,
                    emptyMap(),
                    ComposableRegistry.screenB
                )
            )

            // ActivationsKClass is the import alias for ActivationsRoute.Mode, and this route
            // shows AppManagementScreen through screenC.
            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    ActivationsKClass::class,
                    emptyMap(),
                    ComposableRegistry.screenC
                )

            )


            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    ActivationsRouteRegistrationNumber::class,
                    emptyMap(),
                    ComposableRegistry.screenD
                )
            )


            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    ActivationsRouteCompanyDetail::class,
                    emptyMap(),
                    ComposableRegistry.screenE
                )
            )


            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    ActivationsRoutePhoneNumber::class,
                    emptyMap(),
                    ComposableRegistry.screenF
                )
            )


            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    ActivationsRoutePending::class,
                    emptyMap(),
                    ComposableRegistry.screenG
                )
            )


            destination(
                ComposeNavigatorDestinationBuilder(
                    provider[ComposeNavigator::class],
                    ActivationsRoutePin::class,
                    emptyMap(),
                    ComposableRegistry.screenH
                )
            )
        }
    }
}
