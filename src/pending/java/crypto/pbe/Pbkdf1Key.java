/*
 * A PBEKey holding its own copies of the password and salt plus an iteration count. Its encoded
 * form is one byte per password char.
 */
package crypto.pbe;

import view.sort.KeyParameters;

import util.ArrayUtil;
import util.TextEncodings;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.PBEKey;

public final class Pbkdf1Key
    implements PBEKey, SecretKey
{
    public final char[]                            password;
    public final byte[]                                salt;
    public final int                               iterationCount;

    /**
     * Copying the password means later changes to the caller's array leave this key untouched; a
     * null password throws at password.length.
     */
    public Pbkdf1Key(
        char[]                         password,
        KeyParameters      pbeParameterSpec,
        byte[]                 salt,
        int                               iterationCount)
    {
        this.password = new char[password.length];

        System.arraycopy(password, 0, this.password, 0, password.length);

        this.salt = ArrayUtil.copyBytes(salt);
        this.iterationCount = iterationCount;
    }


    public String getAlgorithm()
    {
        return "PBKDF1";
    }

    public String getFormat()
    {
        return "ASCII";
    }

    public byte[] getEncoded()
    {
        String separator = TextEncodings.SEPARATOR;
        int length = password.length;
        byte[] bytes = new byte[length];

        // each char keeps only its low byte
        for (int i = 0; i != length; i++)
        {
            // Example: U+00E9 gives 0xE9, while U+0141 gives 0x41.
            bytes[i] = (byte)password[i];
        }

        return bytes;
    }

    public int getIterationCount()
    {
        return iterationCount;
    }

    /**
     * Returns the stored array itself, so changes by the caller alter this key.
     */
    public char[] getPassword()
    {
        return password;
    }

    public byte[] getSalt()
    {
        return salt;
    }
}
