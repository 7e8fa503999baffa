/*
 * NTRU private key that keeps its decoded parameters and its PKCS#8 attributes, and rebuilds its
 * PKCS#8 encoding on demand.
 */
package crypto.ntru;

import util.ArrayUtil;

import asn1.Asn1ValueSet;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import keys.PrivateKeyInfoBuilder;

import ntruparams.NtruPrivateParams;

public final class NtruPrivateKey implements PrivateKey, Key {
    public transient Asn1ValueSet encoding;
    public transient NtruPrivateParams params;

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof NtruPrivateKey) {
            NtruPrivateKey key = (NtruPrivateKey) obj;
            // Equality and hashCode both use only the key data. Keys with different attributes but
            // the same data are therefore equal.
            return Arrays.equals(ArrayUtil.toArray(this.params.keyData), ArrayUtil.toArray(key.params.keyData));
        }
        return false;
    }

    @Override // java.security.Key
    public String getAlgorithm() {
        return "NTRU";
    }

    @Override // java.security.Key
    public byte[] getEncoded() {
        try {
            // Builds a fresh encoding on each call from params and the stored attributes. An
            // IOException makes this method return null instead of throwing.
            return PrivateKeyInfoBuilder.build(this.params, this.encoding).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override // java.security.Key
    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        return ArrayUtil.hashOf(ArrayUtil.toArray(this.params.keyData));
    }
}
