package activity.result.contract

import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * A contract that turns an input of type [I] into an [Intent] and a result into an output of type [O].
 */
abstract class ActivityResultContract<I, O> {

    /**
     * Create an intent for the given input.
     *
     * @param context Context to be used to build the intent
     * @param input input to be used to create the intent
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert a result to [O].
     *
     * @param intent result data
     * @param resultCode result code
     *
     * @return [O] output
     */
    abstract fun parseResult(intent: Intent?, resultCode: Int): O

    /**
     * Returns a result that is available without launching anything, or null if there is none.
     *
     * @param context context passed in from the caller
     * @param input matching input type
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null

    /**
     * Holds a result that is available synchronously.
     */
    class SynchronousResult<T>(val value: Serializable)

}
