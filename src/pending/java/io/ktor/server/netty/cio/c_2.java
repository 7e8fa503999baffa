/*
 * A listener that calls close on the a field of the given m_2 instance once its future completes,
 * whether that future succeeded or failed.
 */
package io.ktor.server.netty.cio;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import kotlin.jvm.internal.Intrinsics;

public final class c_2 implements GenericFutureListener {
    public final m_2 a;

    public c_2(m_2 pipeline) {
        this.a = pipeline;
    }

    @Override
    public final void operationComplete(Future future) {
        Intrinsics.checkNotNullParameter(this.a, "this$0");
        this.a.a.close();
    }
}
