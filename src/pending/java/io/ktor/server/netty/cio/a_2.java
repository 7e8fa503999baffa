/*
 * A listener that, once its future completes, adds a second wait on the call context's
 * previousCallFinished promise. It passes the first future along, so e_2 can check both results in
 * a fixed order.
 */
package io.ktor.server.netty.cio;

import call.CallContext;
import io.netty.channel.ChannelPromise;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import kotlin.jvm.internal.Intrinsics;
import app.actionbar.ShapeSelectTask;

public final class a_2 implements GenericFutureListener {
    public final CallContext a;
    public final m_2 b;
    public final ShapeSelectTask d;

    public a_2(CallContext callContext, m_2 pipeline, ShapeSelectTask callback) {
        this.a = callContext;
        this.b = pipeline;
        this.d = callback;
    }

    @Override
    public final void operationComplete(Future future) {
        CallContext thisContext = this.a;
        Intrinsics.checkNotNullParameter(this.b, "this$0");
        ShapeSelectTask callback = this.d;
        // previousCallFinished must be set by now; if it is still null, Kotlin's
        // uninitialized-property error is thrown.
        ChannelPromise channelPromise = thisContext.previousCallFinished;
        if (channelPromise == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previousCallFinished");
            throw null;
        } else {
            channelPromise.addListener(new e_2(this.b, thisContext, future, callback));
        }
    }
}
