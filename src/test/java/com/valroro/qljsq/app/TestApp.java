package com.valroro.qljsq.app;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric's stand-in for App in tests and the start runner: the package gets a signing
 * certificate (this machine's, not the release one), so the app's signature checks run and
 * refuse as on any unofficial build; external storage is mounted, as on a device; then App starts
 * as usual.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        PackageInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signingInfo = new SigningInfo();
        Shadows.shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("0123456789abcdef")});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
