/*
 * Names the two kinds of cash machine: coin and banknote.
 */
package cashier.core;

public enum DeviceType {
    Type_Coin,
    Type_Banknote;

}
