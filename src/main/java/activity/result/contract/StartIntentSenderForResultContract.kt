/*
 * Puts an IntentSenderRequest into an intent with a fixed action, and passes the result code and
 * data intent back unchanged as an ActivityResult.
 */
package activity.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

/**
 * An [ActivityResultContract] that passes an intent sender request on in an [Intent].
 */
class StartIntentSenderForResultContract : ActivityResultContract<IntentSenderRequest,
        ActivityResult>() {
    override fun createIntent(context: Context, input: IntentSenderRequest):
            Intent =
        Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input)

    /**
     * resultCode is not checked, so a cancelled result is returned as it is.
     */
    override fun parseResult(intent: Intent?, resultCode: Int): ActivityResult = ActivityResult(resultCode, intent)

}
