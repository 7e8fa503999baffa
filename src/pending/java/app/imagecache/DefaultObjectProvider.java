/*
 * Provider whose b() returns a new Pa.t_2 on each call, with no state or caching.
 */
package app.imagecache;

import Pa.t_2;

public final class DefaultObjectProvider implements K8.a_2 {
    @Override
    public final Object b() {
        return new t_2();
    }
}
