package app.navigation3

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import d8.v_2
import f.j_2
import kotlinx.coroutines.flow.FlowCollector
import q2.A_2
import q2.C_2
import q2.D_2
import q2.H_2
import q2.L_2
import q2.k_2
import q2.x_2
import S.T2_2

/**
 * Applies each navigation command to the controller or activity in the order the flow emits them.
 */
class NavigationEventHandler(
    private val navController: H_2,
    private val activity: j_2
) : FlowCollector<NavigationCommand> {

    /**
     * Logging comes before dispatch so a command is recorded even when handling it throws.
     */
    override suspend fun emit(value: NavigationCommand) {
        // Log the navigation command
        NavigationLogger.log(CommandLog(value))

        // Handle different types of navigation commands
        when (value) {
            is NavigationCommand.Destination -> {
                val route = value.route
                // A destination without a route closes the activity instead of navigating.
                if (route == null) {
                    // Handle case when route is null
                    activity.finish()
                } else {
                    val options: (L_2) -> Unit = NavigateOptionsLambda(value)
                    val navOptions = T2_2.a(options)
                    val routeString = navController.f(route)
                    // Navigating needs a graph; without one this throws rather than ignoring the
                    // command.
                    if (navController.c_5 == null) {
                        throw IllegalArgumentException(
                            "Cannot navigate to $routeString. Navigation graph has not been set for NavController $navController."
                        )
                    }
                    val graph = navController.n(navController.g)
                    // An unmatched route throws IllegalArgumentException and no navigation
                    // happens.
                    val match = graph.z(routeString, true, graph)
                        ?: throw IllegalArgumentException(
                            "Navigation destination that matches route $routeString cannot be found in the navigation graph ${navController.c_5}"
                        )
                    val destination = match.a
                    // Missing arguments become an empty Bundle so the deep link intent can still
                    // be attached.
                    val args = destination.g(match.b) ?: Bundle()
                    // Deep link intent that carries the destination route
                    val intent = Intent()
                    val destinationRoute = destination.r
                    val uri = Uri.parse(
                        if (destinationRoute != null) "android-app://androidx.navigation/" + destinationRoute else ""
                    )
                    intent.setDataAndType(uri, null)
                    intent.action = null
                    // Stored under the navigation library's deep link key so the destination can
                    // read the intent it was reached by.
                    args.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                    navController.p(destination, args, navOptions, null)
                }
            }
            NavigationCommand.PopBackStack -> navController.q()
            NavigationCommand.Finish -> activity.finish()
            is NavigationCommand.RouteArgument -> {
                // Previous back stack entry that is not a graph
                val backStackEntry = navController.g.reversed().asSequence()
                    .drop(1)
                    .firstOrNull { entry -> entry.b !is D_2 }

                // If no earlier non-graph entry exists the value is dropped, but the pop below
                // still happens.
                backStackEntry?.let {
                    val savedStateHandle = it.d()
                    savedStateHandle?.d(value.value, value.key)
                }
                navController.q() // Navigate back after adding the argument
            }

            NavigationCommand.NavigateUp -> {
                // With exactly one entry Up cannot pop, so it relaunches into a parent instead.
                if (navController.k() == 1) {
                    val fallbackActivity = navController.b
                    val extras = fallbackActivity?.intent?.extras
                    val deepLinkIds = extras?.getIntArray("android-support-nav:controller:deepLinkIds")

                    // The launching intent has no deep link ids, so parents of the current graph
                    // are walked.
                    if (deepLinkIds == null) {
                        // Relaunch up to the first parent whose start destination is not the current one
                        val currentGraph = navController.j()
                        var destId = currentGraph!!.i
                        var node: D_2? = currentGraph.b

                        // The loop ends without relaunching if every ancestor starts at the
                        // destination below it.
                        while (node != null) {
                            if (node.H != destId) {
                                val args = Bundle()
                                // The launching intent is forwarded only when it carries a data
                                // URI, together with any arguments parsed from it.
                                if (fallbackActivity != null && fallbackActivity.intent != null && fallbackActivity.intent.data != null) {
                                    args.putParcelable("android-support-nav:controller:deepLinkIntent", fallbackActivity.intent)
                                    val graph = navController.n(navController.g)
                                    val parsedNavDeepLink = graph.y(v_2(fallbackActivity.intent), true, graph)
                                    if (parsedNavDeepLink != null && parsedNavDeepLink.b != null) {
                                        args.putAll(parsedNavDeepLink.a.g(parsedNavDeepLink.b))
                                    }
                                }

                                val navDeepLinkBuilder = x_2(navController)
                                val parentId = node.i
                                navDeepLinkBuilder.d.apply {
                                    // The stack is reset so the relaunch holds just this parent.
                                    clear()
                                    add(x_2.a_2(parentId, null))
                                }
                                if (navDeepLinkBuilder.c != null) {
                                    navDeepLinkBuilder.c()
                                }
                                navDeepLinkBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", args)
                                navDeepLinkBuilder.a().f()
                                // The current activity is finished only after the relaunch has
                                // been started.
                                fallbackActivity?.finish()
                                break
                            }
                            // Step up one level; the parent's id becomes the value the next
                            // ancestor is compared against.
                            destId = node.i
                            node = node.b
                        }
                    } else if (navController.f) {
                        // Relaunch with the explicit deep link stack of the launching intent
                        val deepLinkIntent = fallbackActivity!!.intent
                        // These non-null assertions throw if the launching intent has no extras or
                        // no id array.
                        val deepLinkExtras = deepLinkIntent.extras!!
                        val deepLinkFirstDestinationId =
                            deepLinkExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toMutableList()
                        val deepLinkArgs = deepLinkExtras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                        // The last id and its argument bundle belong to the current screen and are
                        // dropped; ids [1, 5, 9] leave [1, 5] with destId 9.
                        var destId = deepLinkFirstDestinationId.removeLast()
                        deepLinkArgs?.removeLast()

                        // A single-id deep link has no parent to relaunch into, so nothing
                        // happens.
                        if (deepLinkFirstDestinationId.isNotEmpty()) {
                            val destinationId = k_2.e(destId, navController.l(), false)

                            // A graph resolves to its innermost start destination
                            if (destinationId is D_2) {
                                destId = generateSequence<A_2>(destinationId, C_2.b).last().i
                            }

                            // Only relaunch when the current destination is the last one of the deep link
                            val currentBackStack = navController.j()
                            if (currentBackStack != null && destId == currentBackStack.i) {

                                val navDeepLinkBuilder = x_2(navController)
                                val destinationArgs: Bundle =
                                    J1.c_2.a("android-support-nav:controller:deepLinkIntent" to deepLinkIntent)
                                val deepLinkExtraArgs = deepLinkExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                                if (deepLinkExtraArgs != null) {
                                    destinationArgs.putAll(deepLinkExtraArgs)
                                }

                                navDeepLinkBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", destinationArgs)

                                // The counter pairs each id with the argument bundle at the same
                                // position.
                                var i = 0
                                for (destId in deepLinkFirstDestinationId) {
                                    val deepLinkBundle = deepLinkArgs?.get(i)
                                    i++
                                    navDeepLinkBuilder.d.add(x_2.a_2(destId, deepLinkBundle))
                                    if (navDeepLinkBuilder.c != null) {
                                        navDeepLinkBuilder.c()
                                    }
                                }

                                navDeepLinkBuilder.a().f()
                                fallbackActivity.finish()
                            }
                        }
                    }
                } else {
                    // Not exactly one destination on the back stack
                    navController.q()
                }
            }

        }
    }
}
