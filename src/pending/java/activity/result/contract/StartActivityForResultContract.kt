package activity.result.contract

import android.content.Context
import android.content.Intent

/**
 * An [ActivityResultContract] that launches the given [Intent] as it is.
 */
class StartActivityForResultContract : ActivityResultContract<Intent, i.a_2>() {
    /**
     * The input intent is launched unchanged, and the result keeps the raw data and code.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(intent: Intent?, resultCode: Int): i.a_2 = i.a_2(intent, resultCode)
}
