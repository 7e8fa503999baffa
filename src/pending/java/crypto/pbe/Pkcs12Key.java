/*
 * A PBEKey that keeps copies of the password and salt plus an iteration count. A null password is
 * stored as empty. Its encoded form is the PKCS#12 two-byte-per-char password.
 */
package crypto.pbe;

import util.ArrayUtil;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.PBEKey;

public final class Pkcs12Key
    implements PBEKey, SecretKey
{
    public final char[]                            password;
    public final byte[]                                salt;
    public final int                               iterationCount;

    public Pkcs12Key(
        char[]                         password,
        byte[]                 salt,
        int                               iterationCount)
    {
        if (password == null)
        {
            // Replacing null here lets the copy below and getEncoded treat a missing password as
            // empty.
            password = new char[0];
        }

        this.password = new char[password.length];

        System.arraycopy(password, 0, this.password, 0, password.length);

        this.salt = ArrayUtil.copyBytes(salt);
        this.iterationCount = iterationCount;
    }


    public String getAlgorithm()
    {
        return "PKCS12";
    }

    public String getFormat()
    {
        return "PKCS12";
    }

    public byte[] getEncoded()
    {
        byte[] bytes;

        if (password != null && password.length > 0)
        {
            // big-endian two-byte chars followed by a two-byte zero terminator
            bytes = new byte[(password.length + 1) * 2];

            for (int i = 0; i != password.length; i++)
            {
                int offset = i * 2;
                char c = password[i];
                bytes[offset] = (byte)(c >>> 8);
                bytes[offset + 1] = (byte)c;
            }
        }
        else
        {
            // An empty password encodes to zero bytes with no terminator.
            bytes = new byte[0];
        }

        return bytes;
    }

    public int getIterationCount()
    {
        return iterationCount;
    }

    public char[] getPassword()
    {
        return password;
    }

    public byte[] getSalt()
    {
        return salt;
    }
}
