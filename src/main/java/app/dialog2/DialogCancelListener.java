/*
 * Callback for the confirm dialog's cancel button, receiving the dialog's cancel tag.
 */
package app.dialog2;

public interface DialogCancelListener {
    void onCancel(String tag);
}
