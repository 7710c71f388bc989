/*
 * Runs a workout-tracking screen that shows elapsed time, steps, calories, distance and pace, and
 * draws the route on an AMap map, while a service started and bound in onCreate does the
 * recording. The counters live in the seconds, minutes, hours, steps and distance fields. They are
 * restored from AppSettings, keyed by the user serial number, when the saved flag is set, and are
 * written back as a comma string on each pause click. Location fixes go through onLocationUpdate
 * to the listener the map passes to activate, and extend the drawn track. The finish button stops
 * the service, clears the saved flag and posts a signed summary.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.main.utilClass.RecordSportService;
import com.mirelor.foodsport.main.utilClass.SignUtils;
import com.mirelor.foodsport.main.utilClass.SportBinder;
import com.mirelor.foodsport.main.utilClass.SportUrls;
import com.mirelor.user.db.bean.User;

import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PedometerActivity extends BaseActivity implements View.OnClickListener, LocationSource {
    /**
     * Broadcast action that the RefreshReceiver registered in onCreate filters on; only broadcasts
     * with this action reach it.
     */
    public static final String REFRESH_ACTION = "com.mirelor.foodsport.pedometer.refresh";
    private static final String TAG = PedometerActivity.class.getSimpleName();
    private RequestQueue requestQueue;
    // 计时
    int seconds = 0, minutes = 0, hours = 0;
    // 步数和距离
    int steps = 0;
    /**
     * Distance so far: shown with up to three fraction digits, divided into elapsed seconds for
     * the pace, and multiplied by 1000 before upload; while it is zero, distance and pace are not
     * updated.
     */
    double distance = 0d;
    /**
     * Set by the map through activate and cleared by deactivate; while it is null, location fixes
     * are not passed to the map's location layer.
     */
    private OnLocationChangedListener mListener;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private TextView pedometer_total_time, pedometer_total_distance,
            pedometer_calorie, pedometer_minutes_per_km,
            pedometer_total_steps;
    // 暂停、继续按钮
    private Button pedometer_pause;
    /**
     * Persisted per user by saveSportState; when true the pause button shows the continue label,
     * and the same value is passed to binder.setSuspend.
     */
    private boolean sportRunning;
    /**
     * Last point of the drawn track; null until the first fix, which only seeds it.
     */
    private LatLng latLng = null;
    private RefreshReceiver reflashReceiver;
    private SportServiceConnection connection;
    private Intent serviceIntent;
    SportBinder binder;
    /**
     * Creation time of the activity, set in initViews and uploaded as sportDate in epoch seconds.
     */
    private Date startDate;

    /**
     * 初始化
     */
    private void initViews() {
        startDate= new Date();
        // mapView must already have had onCreate called, which onCreate does before calling
        // initViews.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setScrollGesturesEnabled(true);

        pedometer_total_time = (TextView) findViewById(R.id.pedometer_total_time);
        pedometer_total_distance = (TextView) findViewById(R.id.pedometer_total_distance);
        pedometer_calorie = (TextView) findViewById(R.id.pedometer_calorie);
        pedometer_minutes_per_km = (TextView) findViewById(R.id.pedometer_minutes_per_km);
        pedometer_total_steps = (TextView) findViewById(R.id.pedometer_total_steps);
        pedometer_pause = (Button) findViewById(R.id.pedometer_pause);
    }

    /**
     * Reads the saved flag first so the button label matches it; the counters are loaded and
     * displayed only when the flag is true, otherwise they stay at zero.
     */
    private void restoreSportState(){
        sportRunning =AppSettings.getInstance(this).getRecordSportState(getUserSn());
        pedometer_pause.setText( sportRunning?getResources().getString(R.string.pedometer_layout_pedometer_continue):getResources().getString(R.string.pedometer_layout_pedometer_pause));
        if( sportRunning){
            getSpData();
            updateTimeDisplay();
            updateStepsAndCalorie();
            updateDistanceAndPace();
        }
    }

    /**
     * Called from every onResume, so the marker style, the location source and zoom level 15 are
     * applied again each time the screen returns; registering this activity as location source
     * makes the map call activate with its listener.
     */
    private void setupMap() {

        //定制自己的蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLUE);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(3.0f); // 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

    }

    /*
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupMap();
        mapView.onResume();
    }

    /*
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /*
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /*
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Clears the map listener, then releases the receiver, the service binding and the request
        // queue created in onCreate; unbinding does not stop a service started with startService,
        // and only the finish click in this class calls stopService.
        super.onDestroy();
        mapView.onDestroy();
        deactivate();
        unregisterReceiver(reflashReceiver);
        unbindService(connection);
        requestQueue.stop();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * 更新步数与卡路里
     */
    final void updateStepsAndCalorie() {
        // Counts of 10000 or more are shown in units of ten thousand with three decimals, so 15000
        // becomes 1.500 followed by 万; smaller counts show as plain integers.
        if (steps >= 10000) {
            pedometer_total_steps.setText(String.format(Locale.US, "%.3f", ((float) steps / 10000f)) + "万");
        } else {
            pedometer_total_steps.setText(String.valueOf(steps));
        }
        pedometer_calorie.setText(SignUtils.getCalorie(steps));
    }

    /**
     * 更新配速与距离
     */
    final void updateDistanceAndPace() {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(3);
        // With zero distance both views keep their previous text, and no pace is computed from a
        // division by zero distance.
        if (distance != 0) {
            pedometer_total_distance.setText(String.valueOf(format.format(distance)));
            // Pace is elapsed seconds per distance unit, floored and shown as minutes and seconds:
            // 1800 s over a distance of 3.0 gives 600, shown as 10'0''.
            pedometer_minutes_per_km.setText(String.valueOf(formatDuration((int) Math.floor(getElapsedSeconds() / distance))));
        }
    }

    final void updateTimeDisplay() {
        StringBuilder sb_hours, sb_minutes, sb_seconds;
        // Values below 10 get a leading zero, so 1 h 5 min 9 s shows as 01:05:09; hours of 100 or
        // more keep all their digits.
        sb_seconds = seconds / 10 <= 0 ? new StringBuilder("0").append(seconds) : new StringBuilder(String.valueOf(seconds));
        sb_minutes = minutes / 10 <= 0 ? new StringBuilder("0").append(minutes) : new StringBuilder(String.valueOf(minutes));
        sb_hours = hours / 10 <= 0 ? new StringBuilder("0").append(hours) : new StringBuilder(String.valueOf(hours));

        StringBuilder returnString = new StringBuilder(sb_hours).append(":").append(sb_minutes).append(":").append(sb_seconds);
        pedometer_total_time.setText(returnString.toString());
    }

    public void getSpData() {
        // The saved string holds seconds, minutes, hours, steps and distance, comma separated, in
        // the order saveSportState writes them.
        String spData = AppSettings.getInstance(this).getRecordSportData(getUserSn());
        if (spData.isEmpty()) {
            return;
        }
        String[] sportData = spData.split(",");
        // Anything other than exactly five fields leaves the counters untouched; a non-numeric
        // field makes parseInt or parseDouble throw NumberFormatException.
        if (sportData.length != 5) {
            return;
        }
        seconds = Integer.parseInt(sportData[0]);
        minutes = Integer.parseInt(sportData[1]);
        hours = Integer.parseInt(sportData[2]);
        steps = Integer.parseInt(sportData[3]);
        distance = Double.parseDouble(sportData[4]);
    }

    /**
     * 位置更新，显示定位点并绘制轨迹
     */
    final void onLocationUpdate(Location l) {
        // The fix reaches the map's location dot only while the map has an active listener; the
        // track below is drawn either way.
        if (mListener != null && l != null) {
            mListener.onLocationChanged(l);// 显示系统小蓝点
        }
        Log.i(TAG, "经度：" + l.getLongitude() + "，纬度：" + l.getLatitude());

        // The first fix only records the start point; each later fix draws a blue geodesic segment
        // from the previous point and then makes the new point the previous one.
        if (latLng == null) {
            latLng = new LatLng(l.getLatitude(), l.getLongitude());
        } else {
            try {
                LatLng ll = new LatLng(l.getLatitude(), l.getLongitude());
                aMap.addPolyline(new PolylineOptions().
                        add(latLng, ll)
                        .geodesic(true).color(Color.BLUE));
                // Advanced only after the polyline was added, so a failed draw keeps the old point
                // and the next fix connects from there.
                latLng = ll;
            } catch (Exception e) {
                // 绘制失败时忽略
            }
        }
    }

    /**
     * 格式化
     *
     * @param total 总秒数
     */
    private String formatDuration(int total) {
        StringBuilder returnStr = new StringBuilder();
        // Splits the total into whole minutes and the remaining seconds, with no zero padding: 605
        // gives 10'5''.
        int minute = total / 60;
        int second = total % 60;
        returnStr.append(minute);
        returnStr.append("'");
        returnStr.append(second);
        returnStr.append("''");
        return returnStr.toString();
    }

    /*
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pedometer_pause:
                // Each click flips the flag and saves it together with the counters, so a
                // recreated activity restores the same state.
                sportRunning = !sportRunning;
                saveSportState();
                break;
            case R.id.pedometer_finish_button:
                // Stops the recording service and clears the saved flag before uploading; the
                // saved counter string is left as it is.
                stopService(serviceIntent);
                AppSettings.getInstance(this).setRecordSportState(getUserSn(), false);
                uploadSportData();
                break;
        }
    }

    private void saveSportState(){
        AppSettings.getInstance(this).setRecordSportState(getUserSn(), sportRunning);
        AppSettings.getInstance(this).setRecordSportData(getUserSn(), (seconds + 1) + "," + minutes + "," + hours + "," + steps + "," + distance);
        pedometer_pause.setText( sportRunning?getResources().getString(R.string.pedometer_layout_pedometer_continue):getResources().getString(R.string.pedometer_layout_pedometer_pause));
        // binder must be non-null by the first pause click.
        binder.setSuspend(sportRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_layout_activity);

        // mapView.onCreate must run before initViews calls getMap, and the queue must exist before
        // any upload.
        mapView = (MapView) findViewById(R.id.pedometer_gaode_map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        requestQueue = Volley.newRequestQueue(this);

        initViews();
        findViewById(R.id.pedometer_pause).setOnClickListener(this);
        findViewById(R.id.pedometer_finish_button).setOnClickListener(this);

        reflashReceiver = new RefreshReceiver(this);
        IntentFilter filter = new IntentFilter(REFRESH_ACTION);
        this.registerReceiver(reflashReceiver, filter);

        serviceIntent = new Intent(this, RecordSportService.class);
        // The service is started explicitly because it is bound below with flags 0, that is
        // without BIND_AUTO_CREATE, so the binding depends on the service already running.
        startService(serviceIntent);

        connection = new SportServiceConnection(this);
        bindService(serviceIntent, connection, 0);

         // Runs last because it needs pedometer_pause, which initViews looks up.
         restoreSportState();
    }

    private void uploadSportData() {
        // Without a network only a toast appears and the activity stays open, so finish can be
        // pressed again.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
        }else{
            // A session with zero steps closes the screen without uploading.
            if (steps == 0) {
                finish();
                return;
            }
            // 发送
            HashMap<String, String> params = new HashMap<>();
            // Request time in epoch seconds; it is sent as opTime and is also signed together with
            // the JSON body.
            String timeStamp = String.valueOf(new Date().getTime() / 1000);
            params.put("opTime", timeStamp);
            String token = ((AppContext)getApplication()).getActiveUser().getAccessToken();
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
                // Distance is sent multiplied by 1000, both times are in epoch seconds, and
                // useTime is the total elapsed seconds.
                json.put("distance", distance * 1000);
                json.put("sportDate", startDate.getTime()/1000);
                json.put("endTime", new Date().getTime()/1000);
                json.put("steps", steps);
                json.put("useTime", getElapsedSeconds());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("data", json.toString());
            // The sign covers the same timestamp and JSON string that are sent, so neither may
            // change after this line.
            params.put("sign", SignUtils.getSign(timeStamp, json.toString()));

            MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(SportUrls.UPLOAD_STEPS_URL, params,
                    new SuccessListener(PedometerActivity.this),
                    new ErrorListener(PedometerActivity.this));

            requestQueue.add(request);
            requestQueue.start();
        }

    }

    /**
     * 获取总计时(秒)
     *
     * @return 秒
     */
    private int getElapsedSeconds() {
        // For example, 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723.
        return hours * 3600 + minutes * 60 + seconds;
    }

    private String getUserSn() {
        User user = ((AppContext) getApplicationContext()).getActiveUser();
        // Null when no user is active; this value keys every AppSettings read and write in this
        // class.
        return user != null ? user.getSn() : null;
    }

}
