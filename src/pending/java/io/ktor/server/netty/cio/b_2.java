/*
 * After its future completes, and only if it was built with flush set to true, this calls flush on
 * the m_2 instance's a and moves m_2.g from 1 to 0 for that instance. It then arranges for c_2 to
 * run once lastFuture completes; with flush false it does nothing.
 */
package io.ktor.server.netty.cio;

import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import kotlin.jvm.internal.Intrinsics;

public final class b_2 implements GenericFutureListener {
    public final boolean a;
    public final m_2 b;
    public final ChannelFuture d;

    public b_2(boolean flush, m_2 pipeline, ChannelFuture lastFuture) {
        this.a = flush;
        this.b = pipeline;
        this.d = lastFuture;
    }

    @Override
    public final void operationComplete(Future future) {
        Intrinsics.checkNotNullParameter(this.b, "this$0");
        Intrinsics.checkNotNullParameter(this.d, "$lastFuture");
        if (this.a) {
            this.b.a.flush();
            m_2.g.compareAndSet(this.b, 1, 0);
            this.d.addListener(new c_2(this.b));
        }
    }
}
