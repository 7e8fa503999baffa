/*
 * The last step of the chain that a_2 starts: it runs when the previous call's promise completes
 * and decides what happens to the call context.
 */
package io.ktor.server.netty.cio;

import call.CallContext;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import kotlin.jvm.internal.Intrinsics;
import app.actionbar.ShapeSelectTask;

public final class e_2 implements GenericFutureListener {
    public final m_2 a;
    public final CallContext b;
    public final Future d;
    public final ShapeSelectTask f;

    public e_2(m_2 pipeline, CallContext context, Future future, ShapeSelectTask callback) {
        this.a = pipeline;
        this.b = context;
        this.d = future;
        this.f = callback;
    }

    @Override
    public final void operationComplete(Future future) {
        Intrinsics.checkNotNullParameter(this.a, "this$0");
        CallContext callContext = this.b;
        ShapeSelectTask shapeSelectTask = this.f;
        // Checks run in order. A failed previous call comes first, then a failed future d captured
        // by a_2; each cause goes to m_2.k with the call context. The callback is invoked only
        // when both succeeded.
        if (!future.isSuccess()) {
            Throwable cause = future.cause();
            Intrinsics.checkNotNullExpressionValue(cause, "previousCallResult.cause()");
            m_2.k(callContext, cause);
        } else if (!this.d.isSuccess()) {
            Throwable cause2 = this.d.cause();
            Intrinsics.checkNotNullExpressionValue(cause2, "responseFlagResult.cause()");
            m_2.k(callContext, cause2);
        } else {
            shapeSelectTask.invoke();
        }
    }
}
