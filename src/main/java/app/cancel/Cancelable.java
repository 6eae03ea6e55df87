/*
 * Single-method contract that CancelManager calls to stop a tracked task.
 */
package app.cancel;

public interface Cancelable {
    void cancel();
}
