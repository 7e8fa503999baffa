package app.location3

import android.app.Activity
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.location.LocationUtils

/**
 * Asks the user to turn the GPS on (the system's location-settings dialog that
 * LocationUtils.getResolvableApiExceptionResolution gives) and reports whether it is on afterwards.
 * The location sender's content names it as layout.GpsEnableRequest, which the tree doesn't hold.
 */
@Composable
internal fun GpsEnableRequest(onGpsEnableRequestResult: (Boolean) -> Unit) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        onGpsEnableRequestResult(it.resultCode == Activity.RESULT_OK)
    }
    LaunchedEffect(Unit) {
        // No resolution: the settings already suffice, or nothing can change them.
        val resolution = LocationUtils.getResolvableApiExceptionResolution(context)
            ?: return@LaunchedEffect onGpsEnableRequestResult(
                context.getSystemService(LocationManager::class.java)?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
            )
        launcher.launch(IntentSenderRequest.Builder(resolution).build())
    }
}
