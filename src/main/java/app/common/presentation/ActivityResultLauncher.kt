package app.common.presentation

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Starts [intent] through [contract] once, when the caller enters the composition, and hands the
 * result to [onResult].
 */
@Composable
fun <O> rememberActivityResultLauncher(
    contract: ActivityResultContract<Intent, O>,
    intent: Intent,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<Intent, O> {
    val launcher = rememberLauncherForActivityResult(contract, onResult)
    LaunchedEffect(launcher) { launcher.launch(intent) }
    return launcher
}
