/*
 * Marks an activity's window secure and makes a PopupWindow's windows secure too. applySecureFlag
 * reads the popup's private mWindowManager field by reflection, stores the real manager in target,
 * and replaces it with a dynamic proxy that uses this object as its handler. Every call on the
 * proxy reaches invoke, which adds FLAG_SECURE to the layout params of two-argument addView calls
 * before forwarding the call to target.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class WindowSecureHelper implements InvocationHandler {
    public Object target;

    public static WindowSecureHelper create() {
        return new WindowSecureHelper();
    }

    public void applySecureFlag(Activity activity, View popupContentView) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The size comes from the view's current width and height, which are zero if it has not
        // been laid out yet.
        final PopupWindow popupWindow = new PopupWindow(popupContentView, popupContentView.getWidth(), popupContentView.getHeight());
        try {
            // Swap the popup's WindowManager for a proxy so every added view gets FLAG_SECURE
            Field mWindowManagerField = PopupWindow.class.getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            target = mWindowManagerField.get(popupWindow);
            // If the field is null, the popup keeps its own manager and no proxy is installed.
            if (target == null) {
                return;
            }
            // The proxy implements only WindowManager; Handler's class loader is the framework
            // loader that can see that interface.
            Object proxy = Proxy.newProxyInstance(Handler.class.getClassLoader(), new Class[]{WindowManager.class}, this);
            mWindowManagerField.set(popupWindow, proxy);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public final void setFlagMasked(WindowManager.LayoutParams layoutParams, int flag, int mask) {
        if (layoutParams == null) {
            return;
        }
        try {
            // Clears the mask bits, then sets the bits of flag that lie within mask. For example,
            // flags 0x1 with flag and mask both FLAG_SECURE becomes 0x1 | FLAG_SECURE, and other
            // bits are left as they were.
            layoutParams.flags = (layoutParams.flags & ~mask) | (flag & mask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addSecureFlag(WindowManager.LayoutParams layoutParams) {
        setFlagMasked(layoutParams, WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        try {
            if ((method != null) && (method.getName() != null) &&
                (method.getName().equals("addView")) && (args != null) && (args.length == 2)) {
                WindowManager.LayoutParams layoutParam = (WindowManager.LayoutParams) args[1];
                addSecureFlag(layoutParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every method, not only addView, is forwarded to the real manager; a failure while
        // setting the flag is logged and the call still proceeds.
        return method.invoke(target, args);
    }
}
