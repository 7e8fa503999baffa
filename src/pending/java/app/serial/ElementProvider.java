/*
 * Supplies a ValueNode on request through its one method, getElement.
 */
package app.serial;

public interface ElementProvider<T> {

    ValueNode getElement();

}
