/*
 * Presents KEM key material as a java.security PublicKey. getEncoded wraps the held key through
 * KeyEncodingUtils. equals and hashCode both work from those encoded bytes, so two keys with equal
 * encodings count as equal. toString prints the algorithm, a 20-byte digest fingerprint of the raw
 * key bytes, and an encoded dump of those bytes.
 */
package app.crypto.mlkem;

import app.digest.Digest;
import app.encoding.ByteSlicer;
import app.kem.KeyMaterial;
import app.util.ArrayUtil;
import app.util.HexDigits;
import app.util.TextEncodings;
import keys.codec.KeyEncodingUtils;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class EncodedPublicKey
        implements PublicKey, Key
{
    /**
     * Both fields are transient, so Java serialization does not carry them.
     */
    public transient KeyMaterial keyHolder;

    public transient String algorithm;

    public boolean equals(
            Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof EncodedPublicKey)
        {
            EncodedPublicKey other = (EncodedPublicKey)o;

            // Keys are compared by their encoded bytes, not by identity or algorithm.
            return Arrays.equals(getEncoded(), other.getEncoded());
        }

        return false;
    }

    @Override
    public String getAlgorithm()
    {
        return algorithm;
    }

    @Override
    public byte[] getEncoded()
    {
        try
        {
            // If encoding throws an IOException, null is returned instead.
            return KeyEncodingUtils.toKeyInfo(keyHolder).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public String getFormat()
    {
        return "X.509";
    }

    @Override
    public int hashCode()
    {
        return ArrayUtil.hashCode(getEncoded());
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        String nl = TextEncodings.LINE_SEPARATOR;
        // Both the fingerprint and the dump use the holder's raw bytes, not the wrapped form from
        // getEncoded.
        byte[] encoded = keyHolder.getEncoded();
        builder.append(algorithm).append(" Public Key [");

        // fingerprint: first 20 digest bytes as colon-separated hex
        Digest digest = new Digest(256);
        digest.update(encoded, 0, encoded.length);
        byte[] fingerprint = new byte[20];
        digest.doFinal(0, fingerprint, 20);
        StringBuffer buffer = new StringBuffer();
        // Twenty bytes give twenty hex pairs joined by nineteen colons, 59 characters in all.
        for (int i = 0; i != 20; i++)
        {
            if (i > 0)
            {
                buffer.append(":");
            }
            char[] digits = HexDigits.DIGITS;
            // The high nibble comes first. A byte of 0xA7 looks up digits at indexes 10 and then
            // 7.
            buffer.append(digits[fingerprint[i] >>> 4 & 0xf]);
            buffer.append(digits[fingerprint[i] & 0xf]);
        }

        return builder.append(buffer.toString()).append("]").append(nl).append("    public data: ")
                .append(TextEncodings.fromBytes(ByteSlicer.encode(encoded.length, encoded))).append(nl).toString();
    }
}
