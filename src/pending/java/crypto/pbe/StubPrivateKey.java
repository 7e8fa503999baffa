/*
 * A PrivateKey that reports the PKCS#8 format and takes its algorithm name from
 * AlgorithmNames.TABLE using a null lookup key.
 */
package crypto.pbe;

import asn1.Identifier;

import names.AlgorithmNames;

import oids.KeyOids;

import java.security.PrivateKey;

public final class StubPrivateKey
    implements PrivateKey {
    @Override
    public String getAlgorithm() {
        return (String)AlgorithmNames.TABLE.get(null);
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public byte[] getEncoded() {
        Identifier keyAlgorithm = KeyOids.ALGORITHM;
        throw null;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the only case that returns true; an object of any other type returns false.
        if (obj == this) {
            return true;
        }
        if (obj instanceof StubPrivateKey) {
            throw null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        throw null;
    }
}
