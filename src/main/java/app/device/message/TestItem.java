/*
 * Eleven test-item constants; their declaration order fixes each ordinal().
 */
package app.device.message;

public enum TestItem {

    SOLENOID,
    MOTOR_ADJUST,
    BURN_IN,
    ENCODER,
    FAN,
    CHECK_IR,
    MOTOR_RUN,
    KICKER_HOME,
    RUN_BANKNOTE,
    RUN_WHITE_PAPER,
    RUN_SOLENOID
}
