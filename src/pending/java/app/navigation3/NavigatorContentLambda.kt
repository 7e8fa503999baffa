package app.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.events.EventSink
import f.j_2
import q2.H_2

@Composable
fun NavigatorContentLambda(
    viewModel: EventSink,
    activity: j_2,
    navController: H_2
) {
    // With the Unit key, collection starts once and is cancelled when this leaves composition.
    LaunchedEffect(Unit) {
        NavigatorEffectCollector(viewModel, navController, activity)
    }
}
