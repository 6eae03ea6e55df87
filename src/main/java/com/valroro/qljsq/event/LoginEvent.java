package com.valroro.qljsq.event;

/**
 * Posted on the EventBus when the login state changes (flag 1: logged in or out), so every tab
 * refreshes.
 */
public class LoginEvent {
    public int flag;

    public LoginEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
