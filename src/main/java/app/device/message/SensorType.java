/*
 * Fixed set of five sensor-type constants, declared in the order START, ALL, CIS, MG, PD.
 */
package app.device.message;

public enum SensorType {
    START,
    ALL,
    CIS,
    MG,
    PD;

    SensorType() {
    }
}
