/*
 * Picks an ImageDecoder for a frame size, using NtjDecoder when its constructor accepts the size
 * and ZbarDecoder otherwise. Creation is serialized on the class lock.
 */
package com.dorvovan.oaf.apiv3.device.scanner;

class DecoderFactory {

    /**
     * The Decoder instance(default new NtjDecoder or ZbarDecoder)
     */
    public static ImageDecoder get(int width, int height) {
        synchronized (DecoderFactory.class) {
            ImageDecoder decoder;

            try {
                decoder = new NtjDecoder(width, height);
            } catch (UnsupportedOperationException e1) {
                decoder = new ZbarDecoder();
            }
            return decoder;
        }
    }

}
