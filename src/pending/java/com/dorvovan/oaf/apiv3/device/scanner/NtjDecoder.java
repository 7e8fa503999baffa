/*
 * Adapts a Decoder to ImageDecoder. The constructor passes the frame size to a and accepts only
 * results 1 or 2. Any other result leads to d and an UnsupportedOperationException, which
 * DecoderFactory catches to fall back. open sets which symbologies reach the Decoder, by ordinal,
 * and close calls d.
 */
package com.dorvovan.oaf.apiv3.device.scanner;

import com.srt.decoder.DecodeResult;
import com.srt.decoder.Decoder;

import java.util.EnumSet;
import java.util.Set;

class NtjDecoder implements ImageDecoder {

        private Decoder mDecoder;
        private DecodeResult mDecodeResult;
        /**
         * True when a returned 1 and false when it returned 2, since no other value gets past the
         * check.
         */
        private boolean isNtjHardwareDecoder;

        public NtjDecoder(int width, int height) {
            mDecodeResult = new DecodeResult();
            mDecoder = new Decoder();

            int mRet = mDecoder.a(width, height);

            if (mRet != 1 && mRet != 2) {
                // d runs before throwing because the half-built object is discarded and close can
                // never be called on it.
                mDecoder.d();
                throw new UnsupportedOperationException();
            }

            isNtjHardwareDecoder = (mRet == 1);
        }

        @Override
        public void close() {
            mDecoder.d();
        }

        @Override
        public String decode(byte[] barData, int width, int height) {
            // The same mDecodeResult, created once in the constructor, is passed to b on every
            // call.
            mDecoder.b(barData, mDecodeResult, width, height);
            return null;
        }

        @Override
        public void open(Set<SymbolEnum> set) {
            mDecoder.g();
            mDecoder.f();
            // With a set given, c is called for every SymbolEnum ordinal before e is called for
            // each member of the set. An empty set therefore leaves only the c calls.
            if (set != null) {
                for (SymbolEnum symbolEnum : EnumSet.allOf(SymbolEnum.class)) {
                    // Ordinals are what is passed, so reordering SymbolEnum constants changes the
                    // numbers the Decoder receives.
                    mDecoder.c(symbolEnum.ordinal());
                }

                for (SymbolEnum symbolEnum : set) {
                    mDecoder.e(symbolEnum.ordinal());
                }
            } else {
                // A null set skips the c pass and calls e for a fixed list of fourteen
                // symbologies.
                mDecoder.e(SymbolEnum.EAN8.ordinal());
                mDecoder.e(SymbolEnum.UPCE0.ordinal());
                mDecoder.e(SymbolEnum.UPCE1.ordinal());
                mDecoder.e(SymbolEnum.UPCA.ordinal());
                mDecoder.e(SymbolEnum.EAN13.ordinal());
                mDecoder.e(SymbolEnum.COMPOSITE.ordinal());
                mDecoder.e(SymbolEnum.RSS.ordinal());
                mDecoder.e(SymbolEnum.CODABAR.ordinal());
                mDecoder.e(SymbolEnum.CODE39.ordinal());
                mDecoder.e(SymbolEnum.CODE93.ordinal());
                mDecoder.e(SymbolEnum.CODE128.ordinal());
                mDecoder.e(SymbolEnum.PDF417.ordinal());
                mDecoder.e(SymbolEnum.QR.ordinal());
                mDecoder.e(SymbolEnum.DATAMATRIX.ordinal());
            }
        }
    }
