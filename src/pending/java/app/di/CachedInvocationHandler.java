/*
 * Memoizes a factory call per class and per list of type arguments. The outer cache maps a class
 * to a softly held table, which can be reclaimed under memory pressure and rebuilt later. Inside
 * that table, a concurrent map keyed by the wrapped argument list stores each outcome wrapped in
 * w8.q_2. The second constructor instead stores a component and a module in the same two fields.
 */
package app.di;

import j$.util.concurrent.ConcurrentHashMap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import xa.S_2;
import xa.f0_2;
import xa.o0_2;
import xa.p0_2;

public final class CachedInvocationHandler implements p0_2 {
    public final Object provider;
    public final Object cache;

    public CachedInvocationHandler(K8.p_2 factory) {
        this.provider = (L8.n_2) factory;
        this.cache = new xa.t_2<>();
    }

    // Results are cached per class and per list of type arguments.
    @Override
    public Object a(S8.c_2 type, ArrayList arguments) {
        f0_2 reference = (f0_2) ((xa.t_2) this.cache).get(B7.b_2.e(type));
        Object cached = reference.a.get();
        // cached is null both on first use and after the garbage collector has cleared the soft
        // reference.
        if (cached == null) {
            // Double-checked creation: the second read under the holder's lock stops two threads
            // from installing separate tables for the same class.
            synchronized (reference) {
                cached = reference.a.get();
                if (cached == null) {
                    cached = new o0_2<>();
                    reference.a = new SoftReference<>(cached);
                }
            }
        }
        o0_2 entry = (o0_2) cached;
        ArrayList keys = new ArrayList<>(x8.o_2.t(10, arguments));
        for (S8.n_2 argument : (ArrayList<S8.n_2>) arguments) {
            // Each argument is wrapped in S_2 before it goes into the key list used for the map
            // lookup.
            keys.add(new S_2(argument));
        }
        ConcurrentHashMap map = entry.a;
        Object result = map.get(keys);
        if (result == null) {
            Object value;
            // The factory runs outside any lock, so two threads that miss at the same moment may
            // both call it.
            try {
                value = (ta.c_2) ((K8.p_2) (L8.n_2) this.provider).C(type, arguments);
            } catch (Throwable th) {
                // A Throwable from the factory is converted by w8.r_2.a and cached like a result,
                // so the same call is not repeated while the table lives.
                value = w8.r_2.a(th);
            }
            w8.q_2 wrapped = new w8.q_2<>(value);
            // putIfAbsent keeps whichever wrapper landed first. A losing thread returns the
            // winner's value, so all callers see one result per key.
            result = map.putIfAbsent(keys, wrapped);
            if (result == null) {
                result = wrapped;
            }
        }
        return ((w8.q_2) result).a;
    }

    public CachedInvocationHandler(AppComponent appComponent, ServiceModule serviceModule) {
        this.provider = appComponent;
        this.cache = serviceModule;
    }
}
