/*
 * Shows the device's latitude and longitude as text, using the platform LocationManager. On API 23
 * and above, initData first checks the fine location permission and asks for it if it is missing.
 * locate then runs either directly or from the permission result. Each enabled provider reports
 * its last known fix at once, if it has one, and is registered for updates, which all arrive in
 * onLocationChanged until onDestroy unregisters them.
 */
package com.velmevo.xyaq.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

/**
 * 定位：显示设备当前的位置
 */
public class MapActivity extends BaseActivity implements LocationListener {
    private TextView map_position;
    private TextView map_state;
    private LocationManager locationManager;

    public MapActivity() {
        super(R.layout.activity_map);
    }

    @Override
    public void initView() {
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("定位");
        mTitleBarView.setBtnLeftOnclickListener(this);
        map_position = (TextView) findViewById(R.id.map_position);
        map_state = (TextView) findViewById(R.id.map_state);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult does not check request code 1 and treats every result the
            // same way.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            locate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied, the same as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            map_state.setText("没有定位权限");
        }
    }

    private void locate() {
        map_state.setText("正在定位...");
        // getProviders(true) lists only enabled providers; if none are enabled, the status keeps
        // showing the locating text.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            // Updates are requested about every 5000 ms with no minimum distance, so they keep
            // coming even when the device has not moved.
            locationManager.requestLocationUpdates(provider, 5000, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The format shows six decimal places; for example, a latitude of 31.2304 is shown as
        // 31.230400.
        map_position.setText(String.format("纬度 %.6f\n经度 %.6f", location.getLatitude(), location.getLongitude()));
        map_state.setText("当前位置（" + location.getProvider() + "）");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        // This stops the updates of every provider registered to this listener, and it also runs
        // when locate never registered any.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        defaultFinish();
    }
}
