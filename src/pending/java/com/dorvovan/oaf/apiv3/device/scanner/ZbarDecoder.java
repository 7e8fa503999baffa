/*
 * Adapts a ZBar ImageScanner to ImageDecoder. open creates the scanner and sets an optional
 * density from a system property. It also enables the requested symbologies, or defaults taken
 * from a second property when none are given. decode scans one frame and returns the first symbol
 * with non-empty data bytes, encoded by ByteCodec. close destroys the scanner, and open must run
 * before decode or close.
 */
package com.dorvovan.oaf.apiv3.device.scanner;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import util.ByteCodec;

class ZbarDecoder implements ImageDecoder {

	/**
	 * Null until open; each open creates a new scanner.
	 */
	private ImageScanner mImageScanner;

	public ZbarDecoder() {
	}

	@Override
	public void close() {
		mImageScanner.destroy();
	}

	@Override
	public String decode(byte[] data, int inWidth, int inHeight) {
		// The image is destroyed right after scanning, since the results are read from the
		// scanner, not from the image.
		Image barcode = new Image(inWidth, inHeight);
		barcode.setData(data);
		int scanResult = mImageScanner.scanImage(barcode);
		barcode.destroy();

		// Zero means no symbol was found; the loop keeps the first symbol with non-empty bytes,
		// and if every symbol is empty the last value checked is rejected below.
		if (scanResult != 0) {
			SymbolSet symbols = mImageScanner.getResults();
			byte[] resultBytes = null;
			for (Symbol symbol : symbols) {
				resultBytes = symbol.getDataBytes();
				if (resultBytes != null && resultBytes.length > 0) {
					break;
				}
			}

	        if (resultBytes != null && resultBytes.length > 0) {
	        	return ByteCodec.encode(resultBytes);
	        }
		}
		return null;
	}

	@Override
	public void open(Set<SymbolEnum> symbolEnums) {
		mImageScanner = new ImageScanner();
		// The density is read through reflection as SystemProperties.getInt(key, 0); 0 means
		// unset, and any reflection failure leaves it 0, so the setting below is skipped.
		String key = "debug.Zbar_SannerDensity";
		Class<?> SystemProperties = null;
		Method getMethod = null;
		Object[] values = null;
		Class<?>[] param = null;
		Constructor constructor = null;
		int density = 0;

		try {
			SystemProperties = Class.forName("android.os.SystemProperties");
			param = new Class[] { String.class, int.class };
			// Below API 28 a created instance is used as the receiver; from 28 on, the class
			// object is passed, which Method.invoke ignores for a static method.
			if (Build.VERSION.SDK_INT < 28) {
				constructor = SystemProperties.getConstructor();
				values = new Object[] { key, 0};
				Object systemProperties = constructor.newInstance();
				getMethod = SystemProperties.getMethod("getInt", param);
				density = (int) getMethod.invoke(systemProperties, values);
			}else{
				values = new Object[] { key, 0};
				getMethod = SystemProperties.getMethod("getInt", param);
				density = (int) getMethod.invoke(SystemProperties, values);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		// A nonzero density is applied to every symbology (Symbol.NONE) under config ids 256 and
		// 257.
		if(density != 0){
			mImageScanner.setConfig(Symbol.NONE, 256, density);
			mImageScanner.setConfig(Symbol.NONE, 257, density);
		}
		// UPCE0 and UPCE1 both enable UPCE, EAN13 also enables ISBN10 and ISBN13, and RSS enables
		// types 34 and 35; enum values with no case, such as DATAMATRIX and COMPOSITE, enable
		// nothing.
		if (symbolEnums != null) {
			for (SymbolEnum symbolEnum : symbolEnums) {
				switch (symbolEnum) {
					case EAN8:
						mImageScanner.setConfig(Symbol.EAN8, Config.ENABLE, 1);
						break;
					case UPCE0:
					case UPCE1:
						mImageScanner.setConfig(Symbol.UPCE, Config.ENABLE, 1);
						break;
					case UPCA:
						mImageScanner.setConfig(Symbol.UPCA, Config.ENABLE, 1);
						break;
					case EAN13:
						mImageScanner.setConfig(Symbol.ISBN10, Config.ENABLE, 1);
						mImageScanner.setConfig(Symbol.ISBN13, Config.ENABLE, 1);
						mImageScanner.setConfig(Symbol.EAN13, Config.ENABLE, 1);
						break;
					case INT25:
						mImageScanner.setConfig(Symbol.I25, Config.ENABLE, 1);
						break;
					case RSS:
						mImageScanner.setConfig(34, Config.ENABLE, 1);
						mImageScanner.setConfig(35, Config.ENABLE, 1);
						break;
					case CODABAR:
						mImageScanner.setConfig(Symbol.CODABAR, Config.ENABLE, 1);
						break;
					case CODE39:
						mImageScanner.setConfig(Symbol.CODE39, Config.ENABLE, 1);
						break;
					case PDF417:
						mImageScanner.setConfig(Symbol.PDF417, Config.ENABLE, 1);
						break;
					case QR:
						mImageScanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
						break;
					case CODE93:
						mImageScanner.setConfig(Symbol.CODE93, Config.ENABLE, 1);
						break;
					case CODE128:
						mImageScanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
						break;
				}
			}
		} else {
			// With no set, debug.SupportAllTypes is read the same way; true enables every type,
			// while false or any reflection failure enables only QR and Code 128.
			boolean isSupportAllTypes = false;
			try {
				SystemProperties = Class.forName("android.os.SystemProperties");
				param = new Class[] { String.class, boolean.class };
				if (Build.VERSION.SDK_INT < 28) {
					constructor = SystemProperties.getConstructor();
					values = new Object[] { "debug.SupportAllTypes", false};
					Object systemProperties = constructor.newInstance();
					getMethod = SystemProperties.getMethod("getBoolean", param);
					isSupportAllTypes = (boolean) getMethod.invoke(systemProperties, values);
				}else{
					values = new Object[] { "debug.SupportAllTypes", false};
					getMethod = SystemProperties.getMethod("getBoolean", param);
					isSupportAllTypes = (boolean) getMethod.invoke(SystemProperties, values);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			if (isSupportAllTypes) {
				mImageScanner.setConfig(Symbol.NONE, Config.ENABLE, 1);
			} else {
				mImageScanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
				mImageScanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
			}
		}
	}
}
