/*
 * Four intrinsic-size helpers follow one pattern: they wrap the measurable in an O_2 request
 * tagged Min or Max and Height or Width, pack the size into a long with i1.b_2.c, and pass both to
 * useCase.q together with an r_2 built from the repository and its layout direction. The height
 * variants read e() from the result and the width variants read h(). The other helpers are
 * separate: a checked bundle read, string concatenation, and storing an f_2.v_2 under a key.
 */
package keys.codec;

import Cc.f_2;

import L0.A_2;
import L0.O_2;
import L0.Q_2;
import L0.S_2;
import L0.m_2;
import L0.r_2;

import L8.l_2;

import N0.M_2;

import android.os.Bundle;

import eb.u_2;

import java.util.HashMap;

public final class IntrinsicSizes {
    public static int maxIntrinsicHeight(A_2 useCase, M_2 repository, m_2 measurable, int size) {
        O_2 intrinsicRequest = new O_2(measurable, Q_2.Max, S_2.Height);
        // Height variants pass size as the first argument of i1.b_2.c and width variants pass it
        // as the second, each with its own trailing constant, so the argument order must stay
        // matched to the dimension.
        long constraintsBits = i1.b_2.c(size, 0, 13);
        return useCase.q(new r_2(repository, repository.getLayoutDirection()), intrinsicRequest, constraintsBits).e();
    }

    public static int maxIntrinsicWidth(A_2 useCase, M_2 repository, m_2 measurable, int size) {
        O_2 intrinsicRequest = new O_2(measurable, Q_2.Max, S_2.Width);
        long constraintsBits = i1.b_2.c(0, size, 7);
        return useCase.q(new r_2(repository, repository.getLayoutDirection()), intrinsicRequest, constraintsBits).h();
    }

    public static int minIntrinsicHeight(A_2 useCase, M_2 repository, m_2 measurable, int size) {
        O_2 intrinsicRequest = new O_2(measurable, Q_2.Min, S_2.Height);
        long constraintsBits = i1.b_2.c(size, 0, 13);
        return useCase.q(new r_2(repository, repository.getLayoutDirection()), intrinsicRequest, constraintsBits).e();
    }

    public static int minIntrinsicWidth(A_2 useCase, M_2 repository, m_2 measurable, int size) {
        O_2 intrinsicRequest = new O_2(measurable, Q_2.Min, S_2.Width);
        long constraintsBits = i1.b_2.c(0, size, 7);
        return useCase.q(new r_2(repository, repository.getLayoutDirection()), intrinsicRequest, constraintsBits).h();
    }

    // Null-checks the bundle and a second value, then reads the given key from the bundle.
    public static Object getBundleValue(Bundle bundle, String bundleName, String value, String valueName, String key) {
        l_2.g(bundle, bundleName);
        l_2.g(value, valueName);
        return bundle.get(key);
    }

    public static String concat(String first, String second) {
        // A null first argument makes the StringBuilder constructor throw NullPointerException,
        // while a null second argument is appended as the text "null".
        return new StringBuilder(first).append(second).toString();
    }

    public static void register(HashMap map, u_2 key) {
        // Each call stores a new f_2.v_2 instance and replaces any value already held under that
        // key.
        map.put(key, new f_2.v_2());
    }
}
