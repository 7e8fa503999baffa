package activity.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An [ActivityResultContract] that launches the given [Intent] as it is.
 */
class StartActivityForResultContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * The input intent is launched unchanged, and the result keeps the raw data and code.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(intent: Intent?, resultCode: Int): ActivityResult = ActivityResult(resultCode, intent)
}
