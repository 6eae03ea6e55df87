/*
 * Wraps one location client and forwards option, listener, start and stop calls to it one to one.
 */
package app.location;

import android.content.Context;

import com.baidu.location.LocationClient;

/** The app's handle on the location service (Baidu LocationClient). */
public class Locator {

    private final LocationClient client;

    public Locator(Context context) {
        // The client is built on the application context, so a Locator created in a screen does
        // not hold on to that Activity.
        client = new LocationClient(context.getApplicationContext());
    }

    public void setOption(LocateOption option) {
        client.setLocOption(option);
    }

    public void registerListener(LocateListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(LocateListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
