/*
 * Implements a KeyFactorySpi for NH keys. PKCS#8 specs pass through decodePrivateKey to produce an
 * NhPrivateKey, and X.509 specs pass through decodePublicKey to produce an NhPublicKey. Any
 * decoding failure surfaces as InvalidKeySpecException carrying only the original exception's
 * text. engineGetKeySpec goes the other way, wrapping a key's getEncoded bytes in the matching
 * spec. engineTranslateKey accepts only NH keys and returns them unchanged.
 */
package crypto.nh;

import keys.codec.PublicKeyDecoder;
import keys.codec.PrivateKeyDecoder;

import asn1.Primitive;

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

import params.NhPrivateParams;
import params.NhPublicParams;

import pkcs.PrivateKeyData;

import spi.KeyInfoConverter;

import asn1.x509.PublicKeyData;

public final class NhKeyFactory
    extends KeyFactorySpi
    implements KeyInfoConverter
{

    public NhKeyFactory()
    {
    }

    /**
     * Builds an empty key and fills its params from the shared decoder; if the decoder returns
     * some other params type, the cast throws ClassCastException.
     */
    @Override
    public PublicKey decodePublicKey(PublicKeyData keyInfo) throws IOException
    {
        NhPublicKey key = new NhPublicKey();
        key.params = (NhPublicParams) PublicKeyDecoder.decode(keyInfo);
        return key;
    }

    /**
     * The public part comes straight from the info's state, and only the private part goes through
     * the decoder.
     */
    @Override
    public PrivateKey decodePrivateKey(PrivateKeyData info) throws IOException
    {
        NhPrivateKey key = new NhPrivateKey();
        key.publicParams = info.state;
        key.privateParams = (NhPrivateParams) PrivateKeyDecoder.decode(info);
        return key;
    }

    /**
     * Accepts only PKCS8EncodedKeySpec; every other spec type is rejected with its class named in
     * the message.
     */
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            byte[] enc = ((PKCS8EncodedKeySpec)keySpec).getEncoded();


            try
            {
                // Raw bytes are parsed into an ASN.1 primitive first, then read as PrivateKeyData.
                return decodePrivateKey(PrivateKeyData.from(Primitive.fromBytes(enc)));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString());
            }
        }

        throw new InvalidKeySpecException("Unsupported key specification: "
            + keySpec.getClass() + ".");
    }

    /**
     * Accepts only X509EncodedKeySpec, which is parsed directly into PublicKeyData without a
     * separate ASN.1 step.
     */
    public final PublicKey engineGeneratePublic(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            X509EncodedKeySpec   xspec = (X509EncodedKeySpec)keySpec;
            byte[] enc = xspec.getEncoded();
            try
            {
                return decodePublicKey(PublicKeyData.from(enc));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString());
            }
        }

        throw new InvalidKeySpecException("Unknown key specification: "
            + keySpec + ".");
    }

    /**
     * A spec class passes when it is the encoded-spec type or a subclass of it; an NH key paired
     * with the wrong spec class falls through to the final exception.
     */
    public final KeySpec engineGetKeySpec(Key key, Class spec)
        throws InvalidKeySpecException
    {
        if (key instanceof NhPrivateKey)
        {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(spec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof NhPublicKey)
        {

            if (X509EncodedKeySpec.class.isAssignableFrom(spec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            throw new InvalidKeySpecException("Unsupported key type: "
                + key.getClass() + ".");
        }

        throw new InvalidKeySpecException("Unknown key specification: "
            + spec + ".");
    }

    /**
     * Performs no conversion: NH keys come back as the same object.
     */
    public final Key engineTranslateKey(Key key)
        throws InvalidKeyException
    {
        if (!(key instanceof NhPrivateKey) && !(key instanceof NhPublicKey))
        {
            throw new InvalidKeyException("Unsupported key type");
        }

        return key;
    }

}
