/*
 * Fixed set of 24 shared parameter objects, each wrapping a key size of 16, 24 or 32. For each
 * size there are four objects built with FixedKeySize and four with AltKeySize; the two classes
 * return the given size in the same way and differ only in type. KeyParameters defines no equals,
 * so two constants with the same size and kind are still unequal, and code must compare them by
 * reference. PrivateKeyParams and PublicKeyParams use the size to split key encodings: with 32, a
 * public encoding must be 64 bytes and a private one 128.
 */
package crypto.params;

public final class KeyParameters {
    public static final KeyParameters fixed16A;
    public static final KeyParameters fixed16B;
    public static final KeyParameters fixed24A;
    public static final KeyParameters fixed24B;
    public static final KeyParameters fixed32A;
    public static final KeyParameters fixed32B;
    public static final KeyParameters alt16A;
    public static final KeyParameters alt16B;
    public static final KeyParameters alt24A;
    public static final KeyParameters alt24B;
    public static final KeyParameters alt32A;
    public static final KeyParameters alt32B;
    public static final KeyParameters fixed16C;
    public static final KeyParameters fixed16D;
    public static final KeyParameters fixed24C;
    public static final KeyParameters fixed24D;
    public static final KeyParameters fixed32C;
    public static final KeyParameters fixed32D;
    public static final KeyParameters alt16C;
    public static final KeyParameters alt16D;
    public static final KeyParameters alt24C;
    public static final KeyParameters alt24D;
    public static final KeyParameters alt32C;
    public static final KeyParameters alt32D;
    /**
     * Returns the size it was built with.
     */
    public static final class FixedKeySize implements KeySize{
        public final int keySize;

        public FixedKeySize(int keySize) {
            this.keySize = keySize;
        }

        @Override
        public final int getSize() {
            return keySize;
        }
    }

    /**
     * Behaves like FixedKeySize; only the type differs.
     */
    public static final class AltKeySize implements KeySize{
        public final int keySize;

        public AltKeySize(int keySize) {
            this.keySize = keySize;
        }

        @Override
        public final int getSize() {
            return keySize;
        }
    }

    /**
     * Supplies the part size that key classes use to check and split encodings.
     */
    public final KeySize engine;

    static{
        // Each line builds a new object, so even constants with the same size and kind are
        // distinct.
        fixed16A = new KeyParameters(new FixedKeySize(16));
        fixed16B = new KeyParameters(new FixedKeySize(16));
        fixed24A = new KeyParameters(new FixedKeySize(24));
        fixed24B = new KeyParameters(new FixedKeySize(24));
        fixed32A = new KeyParameters(new FixedKeySize(32));
        fixed32B = new KeyParameters(new FixedKeySize(32));
        alt16A = new KeyParameters(new AltKeySize(16));
        alt16B = new KeyParameters(new AltKeySize(16));
        alt24A = new KeyParameters(new AltKeySize(24));
        alt24B = new KeyParameters(new AltKeySize(24));
        alt32A = new KeyParameters(new AltKeySize(32));
        alt32B = new KeyParameters(new AltKeySize(32));
        fixed16C = new KeyParameters(new FixedKeySize(16));
        fixed16D = new KeyParameters(new FixedKeySize(16));
        fixed24C = new KeyParameters(new FixedKeySize(24));
        fixed24D = new KeyParameters(new FixedKeySize(24));
        fixed32C = new KeyParameters(new FixedKeySize(32));
        fixed32D = new KeyParameters(new FixedKeySize(32));
        alt16C = new KeyParameters(new AltKeySize(16));
        alt16D = new KeyParameters(new AltKeySize(16));
        alt24C = new KeyParameters(new AltKeySize(24));
        alt24D = new KeyParameters(new AltKeySize(24));
        alt32C = new KeyParameters(new AltKeySize(32));
        alt32D = new KeyParameters(new AltKeySize(32));
    }

    public KeyParameters(KeySize engine) {
        this.engine = engine;
    }
}
