/*
 * Carries a result code and an optional message; the one-argument constructor leaves the message
 * null.
 */
package app.pay.model;

public class PayEvent {
    public String message;
    public int code;

    public PayEvent(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public PayEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
