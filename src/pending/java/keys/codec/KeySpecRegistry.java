/*
 * Stores a new f_2.s_2 under the given key, replacing any earlier value.
 */
package keys.codec;

import Cc.f_2;

import eb.u_2;

import java.util.HashMap;

public final class KeySpecRegistry {
    public static void register(HashMap map, u_2 key) {
        map.put(key, new f_2.s_2());
    }
}
