/*
 * Implements Scanner along two separate paths. In the first, it binds to an external camera-decode
 * service over AIDL and sends it a Bundle built from the ScannerCfgEntity. It then passes the
 * service's decode callbacks on to an OnScannerListener. In the second, it decodes frames locally
 * through one ImageDecoder cached in mDecoderInfo, which is rebuilt only when the frame size or
 * symbol set changes. initScanner must run and connect before startScan can succeed, and stopScan
 * clears mCameraDecode and unbinds. mScannerCfgEntity is shared by both paths, because decode also
 * reads it to choose the form of its result.
 */
package com.dorvovan.oaf.apiv3.device.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorvovan.cameradecode.aidl.CameraDecode;
import com.dorvovan.cameradecode.aidl.DecodeResultCallback;

import java.util.HashSet;
import java.util.Set;

import util.ByteCodec;

class ScannerImpl implements Scanner {
	/**
	 * Status codes returned to callers; resultConvert maps the service's result codes onto them,
	 * except that CANCEL becomes -2001.
	 */
	private static final int PARAM_INVALID = -2;
	private static final int SUCCESS = 0;
	private static final int FAIL = -1;
	private static final int TIMEOUT = -3;
	private static final int DEVICE_BUSY = -4;
	private static final int CANCEL = -5;

	/**
	 * Keys of the Bundle passed to the service's startScan; the value under IS_PREVIEW is the
	 * inverse of isNeedPreview.
	 */
	private static final String IS_USE_FRONT_CCD = "is_use_front_ccd";
	private static final String IS_BLUK_MODE = "is_bluk_mode";
	private static final String INTERVAL = "interval";
	private static final String IS_AUTO_FOCUS = "is_auto_focus";
	private static final String IS_PREVIEW = "isNoDsp";

	/**
	 * Cache of the local decoder together with the width, height and symbol set it was opened
	 * with, which decode compares against to decide whether it can be reused.
	 */
	public class DecoderInfo {
		ImageDecoder imageDecoder;
		int imageWidth;
		int imageHeight;
		Set<SymbolEnum> symbolEnums;
	}

	private ScannerCfgEntity mScannerCfgEntity;
	private CameraDecode mCameraDecode;
	private Context mContext;
	private OnScannerListener mListener;
	private final DecoderInfo mDecoderInfo;

	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
			    // If the service process dies, mCameraDecode is cleared so that the next
			    // initScanner binds again instead of calling a dead binder.
			    service.linkToDeath(new IBinder.DeathRecipient() {
					@Override
					public void binderDied() {
						mCameraDecode = null;
					}
				}, 0);

				// Use the local implementation when in-process, otherwise wrap the binder in a proxy
				IInterface localInterface = service.queryLocalInterface("com.dorvovan.cameradecode.aidl.CameraDecode");
				if (localInterface != null && localInterface instanceof CameraDecode) {
					mCameraDecode = (CameraDecode) localInterface;
				} else {
					CameraDecode.CameraDecodeStub.CameraDecodeProxy proxy = new CameraDecode.CameraDecodeStub.CameraDecodeProxy();
					proxy.remote = service;
					mCameraDecode = proxy;
				}
				Bundle customBundle;
				// When the entity already has a bundle it is written into directly, so the
				// caller's own keys travel with the fixed ones, and the fixed keys overwrite any
				// entries of the same name.
				if(mScannerCfgEntity.getCustomBundle() == null){
					customBundle = new Bundle();
				}else{
					customBundle = mScannerCfgEntity.getCustomBundle();
				}

				customBundle.putBoolean(IS_USE_FRONT_CCD, mScannerCfgEntity.isUsedFrontCcd());
				customBundle.putBoolean(IS_BLUK_MODE, mScannerCfgEntity.isBulkMode());
				customBundle.putInt(INTERVAL, mScannerCfgEntity.getInterval());
				customBundle.putBoolean(IS_AUTO_FOCUS, mScannerCfgEntity.isAutoFocus());
				customBundle.putBoolean(IS_PREVIEW, !mScannerCfgEntity.isNeedPreview());
				// The scan starts as soon as the connection completes, so onInitResult(SUCCESS)
				// reports both binding and scan start; a RemoteException from startScan reports
				// FAIL instead.
				mCameraDecode.startScan(customBundle);
				if (mListener != null) {
					mListener.onInitResult(SUCCESS);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
				if (mListener != null) {
					mListener.onInitResult(FAIL);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Once this is null, startScan fails at once and initScanner takes the bind path
			// again.
			mCameraDecode = null;
			mListener.onInitResult(FAIL);
			mListener = null;
		}
	};

	public ScannerImpl(Context context) {
		mContext = context.getApplicationContext();
		mDecoderInfo = new DecoderInfo();
	}

	/**
	 * Example: service code -4 (DEVICE_BUSY) returns -1, -5 (CANCEL) returns -2001, and any
	 * unlisted code such as 7 falls to default and returns -1.
	 */
	private int resultConvert(int code) {
		int convert = -1;
		switch (code) {
			case PARAM_INVALID:
				convert = -2;
				break;
			case SUCCESS:
				convert = 0;
				break;
			case FAIL:
				convert = -1;
				break;
			case TIMEOUT:
				convert = -3;
				break;
			case DEVICE_BUSY:
				convert = -1;
				break;
			case CANCEL:
				// operation cancelled
				convert = -2001;
				break;
			default:
				break;
		}
		return convert;
	}

	@Override
	public void closeDecoder() {
		// Setting width and height to 0 and the decoder to null makes the next decode open a fresh
		// decoder.
		if (mDecoderInfo.symbolEnums != null) {
			mDecoderInfo.symbolEnums.clear();
			mDecoderInfo.symbolEnums = null;
		}
		if (mDecoderInfo.imageDecoder != null) {
			mDecoderInfo.imageDecoder.close();
			mDecoderInfo.imageDecoder = null;
		}
		mDecoderInfo.imageWidth = 0;
		mDecoderInfo.imageHeight = 0;
	}

	@Override
	public String decode(byte[] data, int inWidth, int inHeight) {
		// Default set of 14 symbologies. A new set with the same contents is built on each call,
		// but decode compares sets with equals, so repeated calls at one frame size reuse the
		// cached decoder.
		final Set<SymbolEnum> symbolEnums = new HashSet<SymbolEnum>(64);
		symbolEnums.add(SymbolEnum.CODABAR);
		symbolEnums.add(SymbolEnum.CODE39);
		symbolEnums.add(SymbolEnum.CODE93);
		symbolEnums.add(SymbolEnum.CODE128);
		symbolEnums.add(SymbolEnum.PDF417);
		symbolEnums.add(SymbolEnum.QR);
		symbolEnums.add(SymbolEnum.DATAMATRIX);
		symbolEnums.add(SymbolEnum.RSS);
		symbolEnums.add(SymbolEnum.EAN8);
		symbolEnums.add(SymbolEnum.UPCE0);
		symbolEnums.add(SymbolEnum.UPCE1);
		symbolEnums.add(SymbolEnum.UPCA);
		symbolEnums.add(SymbolEnum.EAN13);
		symbolEnums.add(SymbolEnum.COMPOSITE);
		return decode(symbolEnums, data, inWidth, inHeight);
	}

	@Override
	public void initScanner(ScannerCfgEntity scannerCfgEntity, OnScannerListener listener) {
		// A null config or listener returns silently, with no callback.
		if(scannerCfgEntity == null || listener == null){
			return;
		}
		try {
			mScannerCfgEntity = scannerCfgEntity;
			mListener = listener;
			// Without a service proxy, the connection is made asynchronously and onInitResult
			// comes later from mConn; with one, the scan restarts with the new config and SUCCESS
			// is reported synchronously.
			if (mCameraDecode == null) {
				if (mContext == null) {
					// The stored listener is cleared before the failure is reported.
					mListener = null;
					listener.onInitResult(FAIL);
					return;
				}
				// 通过隐式意图调用服务
				Intent intent = new Intent();
				intent.setAction("com.dorvovan.cameradecode.service");// 服务的action
				intent.setPackage("com.dorvovan.cameradecode.service");// 服务的包名
				mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
			}else{
				Bundle customBundle;
				if(mScannerCfgEntity.getCustomBundle() == null){
					customBundle = new Bundle();
				}else{
					customBundle = mScannerCfgEntity.getCustomBundle();
				}

				customBundle.putBoolean(IS_USE_FRONT_CCD, mScannerCfgEntity.isUsedFrontCcd());
				customBundle.putBoolean(IS_BLUK_MODE, mScannerCfgEntity.isBulkMode());
				customBundle.putInt(INTERVAL, mScannerCfgEntity.getInterval());
				customBundle.putBoolean(IS_AUTO_FOCUS, mScannerCfgEntity.isAutoFocus());
				customBundle.putBoolean(IS_PREVIEW, !mScannerCfgEntity.isNeedPreview());
				mCameraDecode.startScan(customBundle);
				mListener.onInitResult(SUCCESS);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			listener.onInitResult(FAIL);
		}
	}

	@Override
	public int startScan(int timeout, OnScannerListener listener) {
		// A negative timeout returns PARAM_INVALID (-2) with no callback; an unbound service both
		// calls back FAIL and returns it.
		if(timeout < 0 || listener == null){
			return PARAM_INVALID;
		}
		try {
			if (mCameraDecode == null) {
				listener.onScannerResult(FAIL,null);
				return FAIL;
			}
			// The converted return of registerCallback is only the registration status; decode
			// results arrive later through the stub's methods, each code passed through
			// resultConvert.
			return resultConvert(mCameraDecode.registerCallback(timeout, new DecodeResultCallback.Stub() {
				@Override
				public void onDecodeResult03(int code, String text, byte[] result) {
					ByteCodec.encode(result);
					String hexResult = ByteCodec.encode(result);
					listener.onScannerResult(resultConvert(code), hexResult);
				}

				@Override
				public void onDecodeResult02(int code, String text, String result) {

				}

				@Override
				public void onDecodeResult(int code, String result) {
					listener.onScannerResult(resultConvert(code), result);
				}
			}
			));

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only when registerCallback throws a RemoteException.
		return FAIL;
	}

	@Override
	public void stopScan() {
		try {
			if (mCameraDecode != null) {
				mCameraDecode.stopScan();
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Cleared even if stopScan threw, so a later initScanner binds afresh; unbindService
		// throws IllegalArgumentException when not bound, as on a second stopScan, which is
		// caught.
		mCameraDecode = null;
		if (mContext != null) {
			try {
				mContext.unbindService(mConn);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String decode(Set<SymbolEnum> symbolEnums, byte[] data, int inWidth, int inHeight) {
		// Null data or a negative size returns null; zero sizes pass this check.
		if (data == null || inWidth < 0 || inHeight < 0) {
			return null;
		}

		// 若图像宽高发生变化，则直接重新new decoder
		if (inWidth != mDecoderInfo.imageWidth || inHeight != mDecoderInfo.imageHeight
				|| mDecoderInfo.imageDecoder == null
				|| (symbolEnums != null && !symbolEnums.equals(mDecoderInfo.symbolEnums))) {
			// Example: a first call at 640x480 with set S creates a decoder; a second call at the
			// same size with an equal set reuses it; a call at 1280x720 closes it and creates a
			// new one. A null set alone never forces a rebuild and keeps the previous set.
			mDecoderInfo.imageWidth = inWidth;
			mDecoderInfo.imageHeight = inHeight;
			if (mDecoderInfo.imageDecoder != null) {
				mDecoderInfo.imageDecoder.close();
			}
			mDecoderInfo.imageDecoder = DecoderFactory.get(inWidth, inHeight);
			if (symbolEnums != null) {
				// The cached set is a copy, so later changes to the caller's set cannot alter what
				// the decoder was opened with; it is replaced only when its contents differ.
				if (mDecoderInfo.symbolEnums == null) {
					mDecoderInfo.symbolEnums = new HashSet<SymbolEnum>(symbolEnums);
				}
				if (!mDecoderInfo.symbolEnums.containsAll(symbolEnums)
						|| !symbolEnums.containsAll(mDecoderInfo.symbolEnums)) {
					mDecoderInfo.symbolEnums = new HashSet<SymbolEnum>(symbolEnums);
				}
			}
			// When no set has ever been supplied, open is passed null.
			mDecoderInfo.imageDecoder.open(mDecoderInfo.symbolEnums);
		}

		String result = mDecoderInfo.imageDecoder.decode(data, inWidth, inHeight);
		// An empty decoder result is reported as null.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		// The decoder's output is passed through ByteCodec.decode into a String unless the config
		// bundle sets resultBytes to true, in which case the encoded form is returned unchanged;
		// no config or no bundle means it is decoded.
		if(mScannerCfgEntity == null || mScannerCfgEntity.getCustomBundle() == null){
			result = new String(ByteCodec.decode(result));
		}else{
			if(!mScannerCfgEntity.getCustomBundle().getBoolean("resultBytes",false)){
				result = new String(ByteCodec.decode(result));
			}
		}
		return result;
	}
}
