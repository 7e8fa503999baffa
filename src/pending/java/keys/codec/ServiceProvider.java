/*
 * Registers an f_2.w_2 under a key in a map, and as an l5.e_2 builds an O5.b_2 from the O5.d_2 set
 * that clientContext.r returns plus one O5.c_2 that is created on first use and shared by later
 * calls.
 */
package keys.codec;

import Cc.f_2;

import eb.u_2;

import java.util.HashMap;
import java.util.Set;

import l5.z_2;

public final class ServiceProvider implements l5.e_2 {
    public static void register(HashMap map, u_2 key) {
        map.put(key, new f_2.w_2());
    }

    @Override // l5.e_2
    public final Object a(z_2 clientContext) {
        Set components = clientContext.r(O5.d_2.class);
        // Shared instance, created lazily with double-checked locking.
        O5.c_2 instance = O5.c_2.b;
        if (instance == null) {
            synchronized (O5.c_2.class) {
                // The second read inside the lock keeps two threads that both saw null from each
                // creating an instance.
                instance = O5.c_2.b;
                if (instance == null) {
                    instance = new O5.c_2();
                    O5.c_2.b = instance;
                }
            }
        }
        return new O5.b_2(components, instance);
    }
}
