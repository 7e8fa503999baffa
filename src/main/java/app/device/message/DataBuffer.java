/*
 * Plain holder of byte, short and int arrays, with no behaviour of its own.
 */
package app.device.message;

public final class DataBuffer {
    public byte[] byteValues;
    public short[] shortValues;
    public int[] intValues;
}
