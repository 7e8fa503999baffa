/*
 * Holds an NH private key as transient private and public parameter objects. Equality and hashing
 * use only a copy of the private params' short data. The PKCS#8 encoding is produced on demand
 * from both parameter sets.
 */
package crypto.nh;

import asn1.PointerState;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import keys.codec.PrivateKeyEncoder;

import params.NhPrivateParams;

import util.ArrayUtil;

public final class NhPrivateKey
    implements PrivateKey, Key
{

    public transient NhPrivateParams privateParams;
    public transient PointerState         publicParams;


    public boolean equals(
        Object obj)
    {
        if (!(obj instanceof NhPrivateKey))
        {
            return false;
        }

        NhPrivateKey other = (NhPrivateKey)obj;

        // publicParams is ignored, so keys with equal private data are equal; two null copies also
        // compare equal.
        return Arrays.equals(ArrayUtil.copyShorts(this.privateParams.data), ArrayUtil.copyShorts(other.privateParams.data));
    }

    public int hashCode()
    {
        short[] data = ArrayUtil.copyShorts(this.privateParams.data);
        int hash;

        if (data == null)
        {
            hash = 0;
        }
        else
        {
            int i = data.length;
            hash = i + 1;

            while (--i >= 0)
            {
                // This multiplies and XORs in only the low byte of each short. Example: data {1}
                // gives hash 2, then 2*257 ^ 1 = 515.
                hash = hash * 257 ^ data[i] & 0xff;
            }
        }

        return hash;
    }

    public String getAlgorithm()
    {
        return "NH";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        try
        {
            // An IOException from the encoder yields null rather than propagating.
            return PrivateKeyEncoder.encode(privateParams, publicParams).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

}
