/*
 * Turns an array of permission names into a request intent, an immediate result, or a map from
 * name to granted flag. getSynchronousResult answers without launching when the input is empty or
 * every permission is already granted, and returns null otherwise; parseResult later pairs the
 * returned names with their grant codes.
 */
package activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.io.Serializable

/**
 * An [ActivityResultContract] to request multiple permissions.
 */
class RequestMultiplePermissions :
    ActivityResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request is answered at once with an empty map, so nothing is launched.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap<String, Boolean>() as Serializable)
        }

        // all stops at the first permission that is not granted, and one denial means the request
        // must be launched.
        val grantState = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        return if (grantState) {
            SynchronousResult(input.associateWith { true } as Serializable)
        } else {
            null
        }
    }

    override fun parseResult(intent: Intent?, resultCode: Int):
            Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
            ?: return emptyMap()
        // zip stops at the shorter list, so three names with two grant codes give a two-entry map.
        return permissions?.zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED })
            ?.toMap() ?: emptyMap()
    }
}
