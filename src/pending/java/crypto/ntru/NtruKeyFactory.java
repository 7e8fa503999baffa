/*
 * Converts NTRU keys between encoded key specs and key objects for the JCA KeyFactory API. Private
 * keys are built from PKCS#8 bytes and public keys from X.509 bytes. Each path parses the bytes
 * into key-info data and passes it to createPrivateKey or createPublicKey, which decode the NTRU
 * parameters. The reverse path, engineGetKeySpec, wraps the key's own getEncoded bytes in the
 * matching spec class. Any failure while parsing is reported as InvalidKeySpecException.
 */
package crypto.ntru;

import app.home.StringBuilderHelperKt;

import asn1.Asn1Value;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import keys.PrivateKeyDecoder;
import keys.PublicKeyDecoder;

import ntruparams.NtruPrivateParams;
import ntruparams.NtruPublicParams;

import pkcs8.PrivateKeyData;

import spi.KeyInfoConverter;

import x509.PublicKeyData;

public final class NtruKeyFactory extends KeyFactorySpi implements KeyInfoConverter {
    @Override
    public final PrivateKey createPrivateKey(PrivateKeyData keyInfo) throws IOException {
        // The key keeps the PKCS#8 attributes so that getEncoded can write them back when it
        // rebuilds the encoding.
        NtruPrivateKey rv = new NtruPrivateKey();
        rv.encoding = keyInfo.attributes;
        // The cast throws ClassCastException when the decoded parameters are not NTRU private
        // ones; engineGeneratePrivate turns that into InvalidKeySpecException.
        rv.params = (NtruPrivateParams) PrivateKeyDecoder.decode(keyInfo);
        return rv;
    }

    @Override
    public final PublicKey createPublicKey(PublicKeyData keyInfo) throws IOException {
        NtruPublicKey rv = new NtruPublicKey();
        rv.params = (NtruPublicParams) PublicKeyDecoder.decode(keyInfo);
        return rv;
    }

    @Override // java.security.KeyFactorySpi
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // NTRU keys are returned as the same instance, with no copy or conversion. Every other key
        // type is rejected.
        if ((key instanceof NtruPrivateKey) || (key instanceof NtruPublicKey)) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }

    @Override // java.security.KeyFactorySpi
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof PKCS8EncodedKeySpec)) {
            throw new InvalidKeySpecException("Unsupported key specification: " + keySpec.getClass() + ".");
        }
        byte[] bytes = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
        // Every exception from parsing or decoding, including the cast in createPrivateKey,
        // becomes an InvalidKeySpecException that carries only the exception's toString text.
        try {
            return createPrivateKey(PrivateKeyData.fromObject(Asn1Value.fromBytes(bytes)));
        } catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
        }
    }

    @Override // java.security.KeyFactorySpi
    public final PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof X509EncodedKeySpec)) {
            throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
        }
        byte[] bytes = ((X509EncodedKeySpec) keySpec).getEncoded();
        try {
            PublicKeyData ski = PublicKeyData.fromEncoded(bytes);
            return createPublicKey(ski);
        } catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
        }
    }

    @Override // java.security.KeyFactorySpi
    public final KeySpec engineGetKeySpec(Key key, Class clazz) throws InvalidKeySpecException {
        // A supported key asked for the wrong spec class falls through to the final throw. For
        // example, an NtruPublicKey with PKCS8EncodedKeySpec.class gets "Unknown key
        // specification".
        if (key instanceof NtruPrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(clazz)) {
                NtruPrivateKey dstKey = (NtruPrivateKey) key;
                byte[] bytes = dstKey.getEncoded();
                PKCS8EncodedKeySpec rv = new PKCS8EncodedKeySpec(bytes);
                return rv;
            }
        } else if (key instanceof NtruPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(clazz)) {
                NtruPublicKey dstKey2 = (NtruPublicKey) key;
                byte[] bytes2 = dstKey2.getEncoded();
                X509EncodedKeySpec rv2 = new X509EncodedKeySpec(bytes2);
                return rv2;
            }
        } else {
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }
        throw new InvalidKeySpecException(StringBuilderHelperKt.concat("Unknown key specification: ", clazz, "."));
    }
}
