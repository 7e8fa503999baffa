/*
 * Static helpers with separate jobs: ordering longs that pack a float and a flag, encoding many
 * key parameter classes as a u_2 key info, decoding a route from a state holder, and XOR-ing byte
 * buffers. toKeyInfo tests the argument against each class in turn with instanceof and takes the
 * first match. Each branch picks a yb.a_2 identifier, often looked up in an h_2 map by the
 * parameter's b field, and pairs it with key bytes or a structure. A type that matches no branch
 * throws IOException.
 */
package keys.codec;

import Cc.h_2;

import Dc.A_2;
import Dc.B_2;
import Dc.t_2;
import Dc.v_2;

import M.a1_2;

import Z.L3_2;

import androidx.lifecycle.J_2;

import eb.k0_2;
import eb.o0_2;

import gc.l_2;
import gc.n_2;
import gc.p_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import s2.i_2;

import sb.k_2;

import asn1.x509.u_2;

public final class KeyEncodingUtils {
    // Each value packs a float in its upper 32 bits and a flag in its lower 32 bits;
    // values with a set flag sort first, the rest are ordered by their float.
    public static final int compareFloatPair(long first, long second) {
        int zero = 0;
        int firstFlag;
        if (((int) (first & 0xffffffffL)) != 0) {
            firstFlag = 1;
        } else {
            firstFlag = 0;
        }
        // Example: if first has a set flag and second does not, firstFlag is 1 and differs from 0,
        // so the result stays -1 and first sorts earlier. With the arguments swapped, firstFlag is
        // 0 and the result is 1.
        if (firstFlag != (((int) (0xffffffffL & second)) != 0 ? 1 : zero)) {
            int result = -1;
            if (firstFlag == 0) {
                result = 1;
                return result;
            }
            return result;
        }
        // This is reached only when both flags match. The sign of the float difference gives -1, 0
        // or 1; for example, 2.5 and 1.0 give 1. A NaN difference makes signum return NaN, which
        // casts to 0.
        return (int) Math.signum(Float.intBitsToFloat((int) (first >> 32)) - Float.intBitsToFloat((int) (second >> 32)));
    }

    // Encodes public key parameters as a key info structure of algorithm identifier and key data.
    public static u_2 toKeyInfo(Gb.a_2 keyParams) throws IOException {
        // This branch builds its identifier with h_2.f from params.b, while the later branches
        // construct a yb.a_2 themselves.
        if (keyParams instanceof Vc.b_2) {
            Vc.b_2 params = (Vc.b_2) keyParams;
            return new u_2(h_2.f(params.b), Xc.a_2.a(params.d));
        }
        if (keyParams instanceof Ac.c_2) {
            Ac.c_2 params = (Ac.c_2) keyParams;
            eb.u_2 algorithmOid = gc.g_2.b;
            return new u_2(new yb.a_2(algorithmOid, new gc.h_2(h_2.g(params.b))), Xc.a_2.a(params.d));
        } else if (keyParams instanceof sc.b_2) {
            sc.b_2 params = (sc.b_2) keyParams;
            eb.u_2 algorithmOid = gc.g_2.c;
            return new u_2(new yb.a_2(algorithmOid), Xc.a_2.a(params.b));
        } else if (keyParams instanceof oc.h_2) {
            oc.h_2 params = (oc.h_2) keyParams;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The four bytes 0, 0, 0, 1 match what the oc.c_2 branch writes for a prefix of 1, so
            // both branches produce the same layout.
            stream.write((byte) 0);
            stream.write((byte) 0);
            stream.write((byte) 0);
            stream.write((byte) 1);
            // Any exception from reading or writing the inner bytes is rethrown as
            // RuntimeException, not as the method's declared IOException.
            try {
                stream.write(params.b());
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            return new u_2(new yb.a_2(k_2.o0), stream.toByteArray());
        } else if (keyParams instanceof oc.c_2) {
            oc.c_2 params = (oc.c_2) keyParams;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Example: a prefix of 258 is written as the bytes 00 00 01 02, followed by the inner
            // key's bytes.
            int prefix = params.b;
            // Big-endian 32-bit prefix ahead of the inner key bytes.
            stream.write((byte) (prefix >>> 24));
            stream.write((byte) (prefix >>> 16));
            stream.write((byte) (prefix >>> 8));
            stream.write((byte) prefix);
            oc.h_2 innerParams = params.d;
            try {
                stream.write(innerParams.b());
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            return new u_2(new yb.a_2(k_2.o0), stream.toByteArray());
        } else if (keyParams instanceof yc.e_2) {
            yc.e_2 params = (yc.e_2) keyParams;
            cc.c_2 pair = params.d;
            byte[] keyBytes = Xc.a_2.c((byte[]) pair.a, (byte[]) pair.b);
            // The identifier comes from the h_2.N map keyed by params.b, so a key absent from that
            // map passes a null identifier to yb.a_2.
            return new u_2(new yb.a_2((eb.u_2) h_2.N.get(params.b)), keyBytes);
        } else if (keyParams instanceof Bc.g_2) {
            Bc.g_2 params = (Bc.g_2) keyParams;
            Bc.a_2 keyParts = params.d;
            byte[] keyBytes = Xc.a_2.c(keyParts.a, keyParts.b);
            return new u_2(new yb.a_2((eb.u_2) h_2.r.get(params.b)), keyBytes);
        } else if (keyParams instanceof jc.e_2) {
            jc.e_2 params = (jc.e_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.p.get(params.b)), keyBytes);
        } else if (keyParams instanceof A_2) {
            A_2 params = (A_2) keyParams;
            byte[] firstPart = B_2.b(params.i);
            byte[] secondPart = B_2.b(params.g);
            byte[] encoded = params.getEncoded();
            // An encoding longer than its two parts is stored whole under another identifier.
            if (encoded.length > firstPart.length + secondPart.length) {
                return new u_2(new yb.a_2(Ib.a_2.a), new k0_2(encoded, 0));
            }
            // Otherwise the identifier carries a gc.k_2 built from params.d.b and params.b, and
            // the key data is a p_2 holding the two parts.
            return new u_2(new yb.a_2(gc.g_2.d, new gc.k_2(params.d.b, h_2.i(params.b))), new p_2(firstPart, secondPart));
        } else if (keyParams instanceof v_2) {
            v_2 params = (v_2) keyParams;
            byte[] firstPart = B_2.b(params.i);
            byte[] secondSource = params.g;
            byte[] secondPart = B_2.b(secondSource);
            byte[] encoded = params.a();
            // An encoding longer than its two parts is stored whole under another identifier.
            if (encoded.length > firstPart.length + secondPart.length) {
                return new u_2(new yb.a_2(Ib.a_2.b), new k0_2(encoded, 0));
            }
            eb.u_2 algorithmOid = gc.g_2.e;
            t_2 settings = params.d;
            // The n_2 is built from fresh B_2.b calls on the same params.i and secondSource used
            // for the length check above.
            return new u_2(new yb.a_2(algorithmOid, new l_2(settings.c, settings.d, h_2.i(params.b))), new n_2(B_2.b(params.i), B_2.b(secondSource)));
        } else if (keyParams instanceof Uc.c_2) {
            Uc.c_2 params = (Uc.c_2) keyParams;
            gc.f_2 encodedParams = new gc.f_2(params.d, params.f, params.g, h_2.a(params.b));
            // Here the key data is a gc.f_2 built from four parameter fields under the fixed
            // identifier gc.g_2.a, not raw key bytes.
            return new u_2(new yb.a_2(gc.g_2.a), encodedParams);
        } else if (keyParams instanceof mc.d_2) {
            mc.d_2 params = (mc.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.l.get(params.b)), new k0_2(keyBytes, 0));
        } else if (keyParams instanceof xc.d_2) {
            xc.d_2 params = (xc.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            // Only this branch wraps the k0_2 in an o0_2 before storing it.
            return new u_2(new yb.a_2((eb.u_2) h_2.n.get(params.b)), new o0_2(new k0_2(keyBytes, 0)));
        } else if (keyParams instanceof vc.d_2) {
            vc.d_2 params = (vc.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.j.get(params.b)), new k0_2(keyBytes, 0));
        } else if (keyParams instanceof tc.d_2) {
            tc.d_2 params = (tc.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.t.get(params.b)), keyBytes);
        } else if (keyParams instanceof lc.d_2) {
            lc.d_2 params = (lc.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            lc.b_2 keyType = params.b;
            yb.a_2 algorithm = new yb.a_2((eb.u_2) h_2.v.get(keyType));
            // The key bytes follow a one-byte type marker.
            byte[] markedBytes = new byte[keyBytes.length + 1];
            // keyType.b is cast to byte, so only its low 8 bits are kept. Example: a type value of
            // 3 with 32 key bytes gives a 33-byte array that starts with 3.
            markedBytes[0] = (byte) keyType.b;
            System.arraycopy(keyBytes, 0, markedBytes, 1, keyBytes.length);
            return new u_2(algorithm, markedBytes);
        } else if (keyParams instanceof rc.f_2) {
            rc.f_2 params = (rc.f_2) keyParams;
            rc.d_2 keyType = params.b;
            return new u_2(new yb.a_2((eb.u_2) h_2.J.get(keyType)), params.getEncoded());
        } else if (keyParams instanceof uc.c_2) {
            uc.c_2 params = (uc.c_2) keyParams;
            int length = ((uc.a_2) params.b).a;
            // The output length comes from the parameter set's a field, not from the parts. The
            // parts are copied back to back: if they total more than length, arraycopy throws
            // IndexOutOfBoundsException, and if they total less, the tail stays zero. Example: a
            // length of 64 with parts of 32 and 32 bytes is filled exactly.
            byte[] keyBytes = new byte[length];
            byte[] firstPart = params.d;
            int firstLength = firstPart.length;
            byte[] secondPart = params.f;
            System.arraycopy(firstPart, 0, keyBytes, 0, firstLength);
            System.arraycopy(secondPart, 0, keyBytes, firstPart.length, secondPart.length);
            return new u_2(new yb.a_2((eb.u_2) h_2.x.get((uc.a_2) params.b)), new k0_2(keyBytes, 0));
        } else if (keyParams instanceof uc.g_2) {
            uc.g_2 params = (uc.g_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.z.get(params.b)), new k0_2(keyBytes, 0));
        } else if (keyParams instanceof kc.d_2) {
            kc.d_2 params = (kc.d_2) keyParams;
            return new u_2(new yb.a_2((eb.u_2) h_2.B.get(params.b)), Xc.a_2.c(params.d, params.f));
        } else if (keyParams instanceof qc.e_2) {
            qc.e_2 params = (qc.e_2) keyParams;
            return new u_2(new yb.a_2((eb.u_2) h_2.L.get(params.b)), Xc.a_2.c(params.d, params.f));
        } else if (keyParams instanceof ic.d_2) {
            ic.d_2 params = (ic.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.D.get((ic.b_2) params.b)), keyBytes);
        } else if (keyParams instanceof nc.d_2) {
            nc.d_2 params = (nc.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.F.get((nc.b_2) params.b)), keyBytes);
        } else if (keyParams instanceof wc.e_2) {
            wc.e_2 params = (wc.e_2) keyParams;
            byte[] keyBytes;
            // Non-CLASSIC sets combine six fields, f, g, i, r, x and y, through nested Xc.a_2.c
            // calls. a1_2.i is applied to every field except f, with false for g and r and true
            // for i, x and y. CLASSIC sets use only d.
            if (((wc.c_2) params.b).g != wc.f_2.CLASSIC) {
                byte[] secondPart = a1_2.i(params.g, false);
                keyBytes = Xc.a_2.c(Xc.a_2.c(Xc.a_2.c(Xc.a_2.c(Xc.a_2.c(params.f, secondPart), a1_2.i(params.i, true)), a1_2.i(params.r, false)),
                        a1_2.i(params.x, true)), a1_2.i(params.y, true));
            } else {
                keyBytes = a1_2.i(params.d, true);
            }
            return new u_2(new yb.a_2((eb.u_2) h_2.H.get((wc.c_2) params.b)), new k0_2(keyBytes, 0));
        } else if (keyParams instanceof pc.d_2) {
            pc.d_2 params = (pc.d_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.d);
            return new u_2(new yb.a_2((eb.u_2) h_2.P.get(params.b)), new k0_2(keyBytes, 0));
        } else if (keyParams instanceof zc.c_2) {
            zc.c_2 params = (zc.c_2) keyParams;
            byte[] keyBytes = Xc.a_2.a(params.b);
            return new u_2(new yb.a_2((eb.u_2) h_2.R.get(params.d)), new k0_2(keyBytes, 0));
        } else {
            // This is reached for any other type and also for null, since instanceof is false for
            // null.
            throw new IOException("key parameters not recognized");
        }
    }

    // Collects the route's argument types and decodes the route from the given state.
    public static final Object resolveRoute(J_2 state, S8.c_2 route, Map typeMap) {
        // LinkedHashMap keeps the argument names in the order that B.e_2.e returns them.
        LinkedHashMap map = new LinkedHashMap<>();
        ta.c_2 serializer = L3_2.e(route);
        // Each entry maps argument.a to argument.b.a, so a repeated argument.a keeps the later
        // value.
        for (q2.d_2 argument : (ArrayList<q2.d_2>) B.e_2.e(serializer, typeMap)) {
            map.put(argument.a, argument.b.a);
        }
        // The state and the collected map reach the serializer's e method through an i_2, and its
        // result is returned as is.
        return serializer.e(new i_2(state, map));
    }

    // XORs the remaining bytes of buffer with those of other, repeating other as needed;
    // neither buffer's position changes.
    public static final void xorInPlace(ByteBuffer buffer, ByteBuffer other) {
        // slice() rebases indexes to each buffer's current position, so index i below is the i-th
        // remaining byte.
        ByteBuffer data = buffer.slice();
        ByteBuffer mask = other.slice();
        // An empty other gives a maskLength of zero, and the modulo then throws
        // ArithmeticException if data has any byte. An empty buffer skips the loop.
        int maskLength = mask.remaining();
        int length = data.remaining();
        for (int i = 0; i < length; i++) {
            // Example: data bytes 01 02 03 with mask bytes 0F F0 become 0E F2 0C, with the mask
            // restarting at index 2.
            data.put(i, (byte) (data.get(i) ^ mask.get(i % maskLength)));
        }
    }
}
