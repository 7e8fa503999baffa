/*
 * A Runnable that calls e on the m_2 instance it was given, after a Kotlin null check on that
 * instance.
 */
package io.ktor.server.netty.cio;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 implements Runnable {
    public final m_2 a;

    public d_2(m_2 pipeline) {
        this.a = pipeline;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.a, "this$0");
        a.e();
    }
}
