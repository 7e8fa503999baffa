/*
 * Lazily creates one process-wide InstantAppChecker. The holder's monitor guards the check and the
 * creation, so concurrent first calls build it only once.
 */
package app.instantapp;

import android.content.Context;

public final class InstantAppCheckerHolder {
    public static final InstantAppCheckerHolder INSTANCE = new InstantAppCheckerHolder();
    public InstantAppChecker checker = null;

    public static InstantAppChecker get(Context context) {
        InstantAppChecker instantAppChecker;
        InstantAppCheckerHolder instantAppCheckerHolder = INSTANCE;
        synchronized (instantAppCheckerHolder) {
            if (instantAppCheckerHolder.checker == null) {
                // Prefers the application context so the cached checker does not keep a
                // shorter-lived context. Calls after the first ignore their context argument
                // entirely.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                instantAppCheckerHolder.checker = new InstantAppChecker(context);
            }
            instantAppChecker = instantAppCheckerHolder.checker;
        }
        return instantAppChecker;
    }
}
