package app.navigation3

import app.events.EventSink
import f.j_2
import q2.H_2

/**
 * Suspends while events are collected; one handler serves every emitted command.
 */
suspend fun NavigatorEffectCollector(
    viewModel: EventSink,
    navController: H_2,
    activity: j_2
) {
    viewModel.events().collect(NavigationEventHandler(navController, activity))
}
