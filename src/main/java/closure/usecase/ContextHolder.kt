package closure.usecase

import android.content.Context
import app.closure.printing.NorroRelScheduler

/**
 * Stores either an Android Context or a NorroRelScheduler, typed only as Any.
 */
class ContextHolder {
    val context: Any

    constructor(context: Context) {
        this.context = context
    }

    constructor(scheduler: NorroRelScheduler) {
        this.context = scheduler
    }
}
