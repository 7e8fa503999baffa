package app.navigation3

import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each navigation command to the controller or activity in the order the flow emits them.
 */
class NavigationEventHandler(
    private val navController: NavHostController,
    private val activity: ComponentActivity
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
                    // Navigating needs a graph, and an unmatched route throws
                    // IllegalArgumentException and no navigation happens.
                    navController.navigate(route, NavigateOptionsLambda(value))
                }
            }
            NavigationCommand.PopBackStack -> navController.popBackStack()
            NavigationCommand.Finish -> activity.finish()
            is NavigationCommand.RouteArgument<*> -> {
                // Previous back stack entry that is not a graph. If none exists the value is
                // dropped, but the pop below still happens.
                navController.previousBackStackEntry?.savedStateHandle?.set(value.route, value.argument)
                navController.popBackStack() // Navigate back after adding the argument
            }

            // With exactly one entry Up cannot pop, so it relaunches into a parent instead;
            // otherwise it pops.
            NavigationCommand.NavigateUp -> navController.navigateUp()
        }
    }
}
