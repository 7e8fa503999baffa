/*
 * Contract for device messages: parse takes a payload, reset clears the message, and process
 * publishes it.
 */
package app.device.message;

public interface Message2 {
    void parse(byte[] payload);

    void reset();

    void process();
}
