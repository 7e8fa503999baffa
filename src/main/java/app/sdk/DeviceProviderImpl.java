/*
 * Builds a description of the terminal and lazily creates the one shared SmartDevice. The static
 * block sets up the Ddi system layer once, when the class loads, and installs a DefaultService in
 * ServiceLocator if none is set. The constructor then stores the application context in a static
 * field, initializes the SdkSession singleton and starts a background SdkInfoWriter that records
 * this package in a shared file. getDeviceInfo reads Ddi, system properties and files again on
 * every call. getDevice reuses the static device built from appContext, so a provider must be
 * constructed before getDevice is useful.
 */
package app.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dorvovan.oaf.apiv3.device.scanner.Scanner;
import com.xinguodu.ddiinterface.Ddi;

import app.config.SdkConfig;
import app.core.ServiceLocator;
import app.device.SmartDevice;
import app.device.SmartDeviceImpl;
import app.service.DefaultService;
import app.util.CharTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public final class DeviceProviderImpl
  implements DeviceProvider
{
  /**
   * Shared by all instances; created on the first getDevice call under the class lock and returned
   * unchanged afterwards.
   */
  public static SmartDevice device;
  /**
   * Set by the constructor and passed to SmartDeviceImpl in getDevice; null until a provider has
   * been constructed.
   */
  public static Context appContext;

  public static Scanner scanner;

  static {
    // Runs once per class load, before any constructor, so every provider shares one system setup
    // and timeout.
    Ddi.ddi_ddi_sys_init();
    Ddi.ddi_sys_set_timeout(30000);
    int mode = SdkConfig.mode;
    // An already installed service is kept; the locator is only filled when it is empty.
    if (ServiceLocator.service == null) {
      ServiceLocator.service = new DefaultService();
    }
    new HashMap<>();
    new HashMap<>();
    new HashMap<>();
    new HashMap<>();
    appContext = null;
    new HashMap<>();
  }

  public DeviceProviderImpl(Context context) {
    if(context != null)
    appContext = context.getApplicationContext();

    // Precondition: context must be non-null, since this line dereferences it whatever the check
    // above found.
    SdkSession session = SdkSession.getInstance();
    session.context = context.getApplicationContext();

    String packageName = null;

    // Initialization failures are printed and swallowed, so construction carries on and the info
    // writer still starts.
    try {
      session.initialize();
    } catch (Exception e) {
      e.printStackTrace();
    }

    packageName = appContext.getPackageName();

    // The package is recorded on its own thread so file IO does not block the caller; nothing
    // waits for it to finish.
    new Thread(new SdkInfoWriter(packageName)).start();
  }

  /**
   * Creates clz through a constructor that may be non-public and matches argsClz. Returns null,
   * after printing the stack trace, when lookup, access or the constructor itself fails.
   */
  public static Object newInstanceReflectively(Class<?> clz, Class<?>[] argsClz, Object[] args)
  {
    Object object = null;
    try {
      Constructor<?> c = clz.getDeclaredConstructor(argsClz);
      c.setAccessible(true);
      object = clz.cast(c.newInstance(args));
      c.setAccessible(false);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return object;
  }

  @Override
  public final DeviceInfo getDeviceInfo() {
    DeviceInfo deviceInfo = new DeviceInfo();
    String osVersion = Build.VERSION.RELEASE;

    // The model comes from the system property when it is set, otherwise from Build.MODEL.
    String deviceModel = PropertyReader.get("ro.xgd.type");
    if (TextUtils.isEmpty(deviceModel)) {
      deviceModel = Build.MODEL;
    }
    // Any model containing N5 in any case becomes N5; for example "xn5 pro" upper-cases to "XN5
    // PRO" and is replaced.
    String upperModel = deviceModel.toUpperCase();
    if (upperModel.contains("N5")) {
      deviceModel = "N5";
    }

    String serial = "";
    byte[] buffer = new byte[64];
    int ret;

    // serial stays empty unless the Ddi read returns 0; the buffer then holds a byte string of at
    // most 64 bytes, ended by a zero byte.
    if (0 == (ret = Ddi.ddi_sys_read_dsn(buffer)))
    {
      char[] chars = CharTable.chars;
      StringBuffer sbuffer = new StringBuffer();
      char[] modeBuffer = new char[64];

      // Copy up to the first zero byte
      int i;
      // Each byte is cast straight to a char, which suits ASCII serials. Bytes 'A','B',0 give i =
      // 2 and serial "AB"; with no zero byte, all 64 are taken.
      for (i = 0; i < 64; i++) {
        if (buffer[i] != 0) {
          modeBuffer[i] = ((char)buffer[i]);
        }
        else break;
      }
      sbuffer.append(modeBuffer, 0, i);
      serial = sbuffer.toString();
    }

    String ksn = "";
    try {
    // If the file is missing or unreadable, ksn stays empty and the error is only printed.
    File ksnFile = new File("/private/config", "ksn");
    if (ksnFile.exists()) {
      FileInputStream localFileInputStream = new FileInputStream(ksnFile);
      byte[] tmp = new byte[localFileInputStream.available()];
      localFileInputStream.read(tmp);
      localFileInputStream.close();
      ksn = new String(tmp);
    }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    String sdkVersion = PropertyReader.get("ro.product.firmware");

    String kernelVersion = "";
    InputStream kernelInputStream = null;
    try {
      // A missing /proc/version leaves kernelVersion empty and skips the parsing below.
      kernelInputStream = new FileInputStream("/proc/version");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      kernelInputStream = null;
    }
    if (kernelInputStream != null) {
      BufferedReader kernelBufferedReader = null;
      try {
        kernelBufferedReader = new BufferedReader(new InputStreamReader(kernelInputStream), 8192);

        String line = null;
        try {
          while ((line = kernelBufferedReader.readLine()) != null) {
            // Lines are joined without separators.
            kernelVersion = kernelVersion + line;
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      finally {
        try {
          kernelBufferedReader.close();
          kernelInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      try {
        if (!TextUtils.isEmpty(kernelVersion)) {
          // Takes the token after the first "version ": "Linux version 4.9.1 (x)" yields "4.9.1".
          // A token with no following space throws IndexOutOfBoundsException, which is caught and
          // printed.
          int ruleStartIndex = kernelVersion.indexOf("version ") + "version ".length();
          String osVersionTmp = kernelVersion.substring(ruleStartIndex);
          int ruleEndIndex = osVersionTmp.indexOf(" ");
          osVersionTmp = osVersionTmp.substring(0, ruleEndIndex);
        }
      }
      catch (IndexOutOfBoundsException e)
      {
        e.printStackTrace();
      }
    }
    String deviceName = "";

    deviceInfo.serialNumber = serial;
    // osVersion is the Android release string. The reported SDK version is a fixed string, not the
    // firmware property.
    deviceInfo.osVersion = osVersion;
    deviceInfo.sdkVersion = "3.06.001";

    // Both exceptions and a missing native method are ignored, so devices without this call still
    // get full info.
    try {
      byte[] buf = new byte[64];
      Ddi.ddi_thk88_read_version(buf, 64);
    } catch (Exception e) {
    } catch (java.lang.NoSuchMethodError e) {
    }

    if ((!TextUtils.isEmpty(deviceModel)) && (!deviceModel.equalsIgnoreCase("N3")) && (!deviceModel.equalsIgnoreCase("CM3")) && (!deviceModel.equalsIgnoreCase("N5")) && (!deviceModel.equalsIgnoreCase("CM5")) && (!deviceModel.equalsIgnoreCase("N6")) && (!deviceModel.equalsIgnoreCase("CM5-x")) && (!deviceModel.equalsIgnoreCase("N86"))) {
      deviceModel.equalsIgnoreCase("UN20");
    }

    sdkVersion = PropertyReader.get("ro.product.firmware");
    // The name is firmware + "_" + custom name + custom version, with defaults v1.0.0 and 000001.
    // Example: firmware F1, no custom name, model "N5 Pro", no version gives product F1, custom N5
    // and name F1_N5000001.
    String custom = PropertyReader.get("ro.xgd.custom.name");
    String version = PropertyReader.get("ro.custom.version");
    String product = TextUtils.isEmpty(sdkVersion) ? "v1.0.0" : sdkVersion;
    // With no custom name, the model lookup and N5 folding from above are repeated to supply one.
    if (TextUtils.isEmpty(custom)) {
      String type = PropertyReader.get("ro.xgd.type");
      if (TextUtils.isEmpty(type)) {
        type = Build.MODEL;
      }
      custom = !type.toUpperCase().contains("N5") ? type : "N5";
    }
    version = TextUtils.isEmpty(version) ? "000001" : version;
    deviceName = product + "_" + custom + version;
    deviceInfo.deviceName = deviceName;

    return deviceInfo;
  }

  @Override
  public final SmartDevice getDevice() {
    // The class-level lock makes creation happen once even with concurrent callers. If reflection
    // returns null, device stays null and the next call tries again.
    synchronized (DeviceProviderImpl.class) {
      if (device == null) {
        Class<?>[] argsClz = { Context.class };

        // Uses the static appContext, so SmartDeviceImpl receives null if no provider has been
        // constructed.
        Context[] args = {appContext};
        Class<SmartDeviceImpl> clz = SmartDeviceImpl.class;

        device = SmartDevice.class.cast(newInstanceReflectively(clz, argsClz, args));
      }
    }
    return device;
  }
}
