/*
 * Serializable event carrying an action string, an int type and any payload object. Unset fields
 * stay at their defaults: eventType is 0 and message is null.
 */
package com.valroro.qljsq.bean;

import java.io.Serializable;

public  class MessageEvent implements Serializable {
    /**
     * Fixed version, so serialized events stay compatible across builds while the fields don't
     * change.
     */
    public static final long serialVersionUID = 1L;
    public String action;
    public Object message;
    public int eventType;
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public int getEventType() {
        return eventType;
    }
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
    public Object getMessage() {
        return message;
    }
    public void setMessage(Object message) {
        this.message = message;
    }

    public MessageEvent() {
    }

    public MessageEvent(String action) {
        this.action = action;
    }

    public MessageEvent(String action, Object message) {
        this.action = action;
        this.message = message;
    }

    /**
     * The only constructor that sets eventType; the others leave it at 0.
     */
    public MessageEvent(String action, int eventType, Object message) {
        this.action = action;
        this.eventType = eventType;
        this.message = message;
    }
}
