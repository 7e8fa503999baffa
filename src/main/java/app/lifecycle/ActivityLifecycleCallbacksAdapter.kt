/*
 * Gives Application.ActivityLifecycleCallbacks empty, final versions of five callbacks, leaving
 * onActivityResumed and onActivityPaused abstract for subclasses to implement.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {

    /**
     * Marked final, so subclasses cannot hook creation, start, stop, state saving or destruction
     * through this adapter.
     */
    final override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
    }

    final override fun onActivityStarted(activity: Activity) {
    }

    final override fun onActivityStopped(activity: Activity) {
    }

    final override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    final override fun onActivityDestroyed(activity: Activity) {
    }
}
