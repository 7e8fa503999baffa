/*
 * Hands each static native method of CoinMachine shown here on to the CoinLib method of the same
 * name, with arguments and results passed through unchanged. Robolectric runs these
 * @Implementation methods in place of the real ones when a test names this shadow in its @Config
 * and instruments CoinMachine's package, as CoinControllerTest does. Arrays are handed on as the
 * same objects, so anything CoinLib writes into them is seen by CoinMachine.
 */
package coin.controller;

import coinlib.CoinLib;

import com.zalbenix.coinmodule.control.CoinMachine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Hands CoinMachine's JNI calls on to the coin machine stand-in (stubs/CoinLibStandIn.kt). */
@Implements(value = CoinMachine.class, isInAndroidSdk = false)
public class ShadowCoinMachine {
    @Implementation
    public static boolean openDeviceFromJni(String deviceName) {
        return CoinLib.openDeviceFromJni(deviceName);
    }

    /**
     * The int result is CoinLib's, unchanged; commandByte and data are the caller's own arrays.
     */
    @Implementation
    public static int getCommandFromJni(int[] commandByte, byte[] data) {
        return CoinLib.getCommandFromJni(commandByte, data);
    }

    /**
     * Nothing is returned, so CoinMachine learns of any received data only through what CoinLib
     * does.
     */
    @Implementation
    public static void receiveDataFromJni() {
        CoinLib.receiveDataFromJni();
    }

    @Implementation
    public static boolean setCoinEnableFromJni(boolean isEnable) {
        return CoinLib.setCoinEnableFromJni(isEnable);
    }

    @Implementation
    public static boolean setCoinDisableFromJni() {
        return CoinLib.setCoinDisableFromJni();
    }

    /**
     * tubeEnable goes on as the same array, not a copy.
     */
    @Implementation
    public static boolean setTubeEnableFromJni(byte[] tubeEnable) {
        return CoinLib.setTubeEnableFromJni(tubeEnable);
    }

    @Implementation
    public static boolean initNumFromJni(byte[] defaultNumber) {
        return CoinLib.initNumFromJni(defaultNumber);
    }

    /**
     * Both bytes are passed without conversion, so their range is that of a Java byte.
     */
    @Implementation
    public static boolean outputCoinFromJni(byte changeNum, byte changeClass) {
        return CoinLib.outputCoinFromJni(changeNum, changeClass);
    }

    /**
     * Each ask method from here on returns only CoinLib's boolean result; what is asked and
     * answered is up to CoinLib.
     */
    @Implementation
    public static boolean askTubeNumberFromJni() {
        return CoinLib.askTubeNumberFromJni();
    }

    @Implementation
    public static boolean askMachineStateFromJni() {
        return CoinLib.askMachineStateFromJni();
    }

    @Implementation
    public static boolean askMainVersionFromJni() {
        return CoinLib.askMainVersionFromJni();
    }

    @Implementation
    public static boolean askFrontTubeVersionFromJni() {
        return CoinLib.askFrontTubeVersionFromJni();
    }

    @Implementation
    public static boolean askBackTubeVersionFromJni() {
        return CoinLib.askBackTubeVersionFromJni();
    }

    @Implementation
    public static boolean askMachineNationFromJni() {
        return CoinLib.askMachineNationFromJni();
    }

    @Implementation
    public static boolean askModuleSettingFromJni() {
        return CoinLib.askModuleSettingFromJni();
    }

    @Implementation
    public static boolean askCoinMacInfoFromJni() {
        return CoinLib.askCoinMacInfoFromJni();
    }
}
