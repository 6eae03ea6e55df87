/*
 * Hosts the worker-finding, job-finding and personal tabs, and feeds them the user's province from
 * a one-shot location fix. Startup runs as a chain: checkAndRequestPermissions asks for any
 * missing location and phone-state permissions, and prepareLocation shows a one-time disclaimer
 * kept in preferences. It then either runs startLocation or sends the user to the system location
 * settings, and returning from there starts location again. onLocated shortens the province name,
 * passes it to the worker-finding fragment and the location label, keeps it in city for the
 * job-finding tab, then stops the locator through handler. Several dialog choices finish the
 * activity instead of continuing.
 */
package com.valroro.qljsq.findjob;

import com.blankj.utilcode.util.BarUtils;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.google.android.material.tabs.TabLayout;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.pager.FragmentTabAdapter;
import app.base.BaseDialogFragment;
import app.dialog.MessageDialog;
import app.employ.JobListFragment;
import app.employ.MyEmployFragment;
import app.employ.PersonListFragment;
import app.location.LocateListener;
import app.location.LocateOption;
import app.location.Locator;
import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.prefs.SpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindJobActivity extends BaseActivity {

    public TextView locationText;
    public EditText keywordEdit;
    public TextView searchButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Button publishButton;
    public ImageView backButton;

    /**
     * The three fragments are created with the activity and handed to the pager adapter; their
     * list order fixes tab positions 0, 1 and 2 used in onTabSelected.
     */
    public PersonListFragment findPeopleFragment =new PersonListFragment();
    public JobListFragment findJobFragment=new JobListFragment();
    public MyEmployFragment mineFragment=new MyEmployFragment();
    
    public LocateListener locationListener;
    public Locator locationClient;
    /**
     * Province name from the latest fix, null until onLocated runs or when the fix has no
     * province; tab 1 passes it unchanged to findJobFragment.setupFilters.
     */
    public String city;
    /**
     * Request code checked in onRequestPermissionsResult; a result with any other code there is
     * handled as a denial.
     */
    private int REQUEST_PERMISSION=1024;

    @SuppressLint("HandlerLeak")
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            locationClient.unregisterListener(locationListener);
            locationClient.stop();
        }
    };

    @Override
    public void initViews() {

        setContentView(R.layout.activity_find_job);
        locationText=(TextView) findViewById(R.id.tv_location);
        backButton=(ImageView) findViewById(R.id.iv_left);
        searchButton=(TextView) findViewById(R.id.iv_right);
        tabLayout=(TabLayout) findViewById(R.id.tab_type);
        viewPager=(ViewPager) findViewById(R.id.view_pager);
        keywordEdit=(EditText) findViewById(R.id.keyword);
        publishButton=(Button) findViewById(R.id.btn_publish);


    }

    @Override
    public List<String> getNeedCheckPermissions() {
        // checkAndRequestPermissions checks each of these in turn, and all three must be granted
        // before prepareLocation runs.
        return Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
    }

    @Override
    public void handleNoPermissions(String[] permissions, int[] grantResults) {
        // The intent opens this app's system details page, where the user can grant the
        // permissions by hand.
        Intent intent =new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" +getPackageName()));
        // The dialog cannot be cancelled by back or outside taps, and both buttons finish the
        // activity, so denied permissions always end this screen.
        new AlertDialog.Builder(this).setTitle(R.string.permission_title)
                .setMessage(ResourceUtil.getString(R.string.permission_msg))
                .setCancelable(false)
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    startActivity(intent);
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    finish();
                }).create().show();
    }


    @Override
    public void initListeners() {

        backButton.setOnClickListener(v->onBackPressed());

        // Hands the trimmed keyword to FJSearchActivity and clears the box; empty input does
        // nothing.
        searchButton.setOnClickListener(v->{
            if(!TextUtils.isEmpty(keywordEdit.getText()))
            {
                FJSearchActivity.launch(this,keywordEdit.getText().toString().trim());
                keywordEdit.setText("");
            }

        });
        publishButton.setOnClickListener(v->{
            startActivity(new Intent(this,PublishActivity.class));
        });
    }

    @Override
    public void initViewDatas() {

        ViewUtil.applyTheme(findViewById(R.id.main), BarUtils.getStatusBarHeight());

        checkAndRequestPermissions();
        
        List<BaseDialogFragment> fragments=new ArrayList<>();
        fragments.add(findPeopleFragment);
        fragments.add(findJobFragment);
        fragments.add(mineFragment);

        String[] titles=new String[]{"找人","找活","我的"};
        FragmentTabAdapter tabAdapter=new FragmentTabAdapter(getSupportFragmentManager(),titles,fragments);
        viewPager.setAdapter(tabAdapter);
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab 0 gets no call here because findPeopleFragment is fed by onLocated. Tab 1
                // receives the current city, which may still be null if location has not finished.
                switch (tab.getPosition()) {
                    case 1: {

                        findJobFragment.setupFilters(city);
                        break;

                    }

                    case 2:
                    {

                        mineFragment.checkGuideAndLoad();
                        break;
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }

    @TargetApi(23)
    public final void checkAndRequestPermissions(){

        // Collects only the permissions not yet granted; for example, if fine location is granted
        // but the other two are not, the request holds two entries.
        List<String> permissions = new ArrayList();
        for (String permission : getNeedCheckPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                permissions.add(permission);
        }
        if (permissions.size() == 0){
            prepareLocation();
        }
        else {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setDialogData("温馨提示"
                        ,"找人找活功能需要获取您的位置信息以及设备信息，用来确保发布的消息的准确性和区域性。"
                        ,"取消","确定",false);
                dialog.setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        String[] per =new String[permissions.size()];
                        permissions.toArray(per);
                        // The answer arrives in onRequestPermissionsResult under
                        // REQUEST_PERMISSION.
                        requestPermissions(per, REQUEST_PERMISSION);
                    }
                });
                dialog.showDialog();
            }
        }

    public final void startLocation()
    {
        // Stopping first means repeated calls, such as after returning from settings, never leave
        // an older locator registered.
        stopLocation();
        locationClient=new Locator(this);
        locationListener=new LocateListener() {

            @Override
            public void onLocated(BDLocation bdLocation) {

                // Autonomous-region names are cut to their short form by substring match, so any
                // province name containing 广西 becomes just 广西; other provinces pass through
                // unchanged.
                city=bdLocation.getProvince();
                if(city!=null)
                {
                    // 自治区只保留简称
                    if(city.contains("广西"))
                    {
                        city="广西";
                    }

                    else if(city.contains("内蒙古"))
                    {
                        city="内蒙古";
                    }

                    else if(city.contains("宁夏"))
                    {
                        city="宁夏";
                    }

                    else if(city.contains("西藏"))
                    {
                        city="西藏";
                    }

                    else if(city.contains("新疆"))
                    {
                        city="新疆";
                    }

                    findPeopleFragment.setupFilters(city);
                    locationText.setText(city);

                }else{

                    findPeopleFragment.setupFilters(null);
                    locationText.setText("定位失败");

                }
                // Runs after both success and failure, so only the first fix is used.
                handler.handleMessage(null);
            }
        };
        LocateOption option=new LocateOption();
        option.setNeedAddress(true);
        locationClient.setOption(option);
        locationClient.registerListener(locationListener);
        locationClient.start();
    }

    private void stopLocation()
    {
        if(locationClient!=null)
        {
            locationClient.unregisterListener(locationListener);
            locationClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one used by the location-settings dialog; location starts again
        // whether or not the user turned the service on.
        if (requestCode == 0) {
           startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the request code and every result must match; an empty results array counts as all
        // granted in hasAllPermissionsGranted.
        if (requestCode == REQUEST_PERMISSION && hasAllPermissionsGranted(grantResults)) {
            prepareLocation();
        }
        else {
            handleNoPermissions(permissions, grantResults);
        }
    }

    /**
     * Returns false at the first denied entry and true otherwise, including for an empty array.
     */
    public final boolean hasAllPermissionsGranted(int[] grantResults)
    {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public final void prepareLocation() {

        // The flag defaults to true, so the disclaimer appears until the user accepts it once.
        boolean isFirst=SpHelper.getBoolean("fj","first",true);
        if(isFirst)
        {
            MessageDialog dialog=new MessageDialog(this);
            dialog.setDialogData("免责声明", getResources().getString(R.string.tip_fj_profile), "拒绝", "同意", true);
            dialog.setListener(new MessageDialog.MessageListener() {
                @Override
                public void onConfirm() {
                    finish();
                    dialog.dismiss();

                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    // Storing the flag before the location check means later launches skip the
                    // disclaimer and go straight to that check.
                    SpHelper.putBoolean("fj","first",false);
                    if (!isLocationEnabled(FindJobActivity.this)) {
                        showLocationSettingsDialog();
                    } else {
                        startLocation();
                    }

                }
            });
            dialog.showDialog();
        }

        // Because isFirst is a local copy, this block is skipped on the first run, and the
        // dialog's onCancel does the same location check instead.
        if(!isFirst)
        {
            if (!isLocationEnabled(FindJobActivity.this)) {
                showLocationSettingsDialog();
            } else {
                startLocation();
            }

        }
    }

    public void showLocationSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("手机定位服务未开启，无法获取到您的准确位置信息，是否前往开启？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       // Declining still sets up the worker-finding list, with a null province
                       // filter.
                       findPeopleFragment.setupFilters(null);
                    }
                })
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到系统定位服务设置页面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 0 routes the return from settings to onActivityResult,
                        // which calls startLocation.
                        startActivityForResult(intent, 0);

                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * On KitKat and later it reads the location mode and treats a missing setting as off; on older
     * versions, any non-empty allowed-providers string counts as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
