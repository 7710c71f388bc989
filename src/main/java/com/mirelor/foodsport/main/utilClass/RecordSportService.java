/*
 * Records a workout: accelerometer readings go to a StepCounter, which reports step totals back
 * through noticeStep, while AMap location fixes arrive in onLocationChanged and are filtered and
 * summed into a distance in kilometres. Both paths write into the one shared recordBundle and
 * broadcast it under the refresh action, so each broadcast carries steps and distance together.
 * onCreate creates that bundle before registering any listener, so no callback finds it null.
 * setSuspendd pauses or resumes the recorder, the sensor listener and location updates as a group.
 */
package com.mirelor.foodsport.main.utilClass;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class RecordSportService extends Service implements AMapLocationListener,
        StepCallBack {
    private static final String TAG = RecordSportService.class.getSimpleName();

    /**
     * Sphere radius in metres used by getDist; its result is divided by 1000, so every distance
     * here is in kilometres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private LocationManagerProxy locationManager;
    private SensorManager sensorManager;
    private StepCounter stepCounter;
    private AMapLocation lastLocation;


    private long lastTime ;

    /**
     * Built in the constructor with the service itself, started in onCreate, and given the pause
     * state by setSuspendd.
     */
    private Recorder recorder;
    int countA = 0;
    int countB = 0;
    int countC = 0;
    boolean suspended = false;

    /**
     * Handed to every client by onBind.
     */
    private IBinder binder = new SportBinder(this);

    /**
     * These limits are in getDist's kilometres: a move between fixes must be at least 0.003 km (3
     * m) and under 0.03 km (30 m), with an implied speed under 10 m/s, to count.
     */
    private final double minDistance = 0.003;           // 最小有效距离
    private final double maxDistance = 0.03;            // 最大有效距离
    private final int maxSpeed = 10;                    // 最大有效速度
    private final int maxSkipCount = 60;                // 最大无效数据上限
    private final int initSkipCount = 2;                // GPS启动时，不接受的数据数量
    /**
     * True until the first fix after the initial skips is accepted; that fix bypasses the distance
     * and speed checks.
     */
    private boolean warmingUp = true;





    /**
     * Counts fixes dropped during warm-up and, after it, consecutive rejected fixes; reset to 0 on
     * each accepted fix.
     */
    private int skipCount;
    /**
     * Running total in kilometres of accepted moves, sent as distCount.
     */
    double distance;
    int totalSteps;

    public RecordSportService() {
        recorder = new RecorderThread(this);
    }

    /**
     * Degrees to radians, e.g. 90 becomes PI / 2.
     */
    private double toRadians(double x)
    {

        return Math.PI * x / 180.0;
    }



    private void sendRefreshBroadcast(Bundle recordBundle) {
        Intent intent = new Intent();
        // 设置广播Action
        intent.setAction("com.mirelor.foodsport.pedometer.refresh");
        // 传递Intent
        intent.putExtras(recordBundle);
        // 发送广播
        sendBroadcast(intent);
    }

    /**
     * Places both fixes on a sphere of EARTH_RADIUS, takes the straight chord between them and
     * turns it into the arc length in kilometres.
     */
    public double getDist(AMapLocation locationBefor, AMapLocation locationNow) {

        double rx1 = locationBefor.getLongitude();
        double rx2 = locationNow.getLongitude();
        double ry1 = locationBefor.getLatitude();
        double ry2 = locationNow.getLatitude();
        double readingnow2 = toRadians(ry2);
        // Nonzero latitudes are turned into the angle from the north pole: 30 degrees gives PI/2 -
        // PI/6 = PI/3, and -30 gives PI/2 + PI/6 = 2*PI/3.
        double readingnow = toRadians(ry1);
        // Negative longitudes are shifted into 0..2*PI, e.g. -90 degrees becomes 3*PI/2; sin and
        // cos give the same values either way.
        double readingnow1 = toRadians(rx1);
        double readingnow3 = toRadians(rx2);
        // 纬度与赤道的夹角
        if (readingnow < 0) {
            readingnow = Math.PI / 2 + Math.abs(readingnow);
        } else if (readingnow > 0) {
            readingnow = Math.PI / 2 - Math.abs(readingnow);
        }
        // 经度
        if (readingnow1 < 0) {
            readingnow1 = Math.PI * 2 - Math.abs(readingnow1);
        }
        // 纬度与赤道的夹角
        if (readingnow2 < 0) {
            readingnow2 = Math.PI / 2 + Math.abs(readingnow2);
        } else if (readingnow2 > 0) {
            readingnow2 = Math.PI / 2 - Math.abs(readingnow2);
        }
        // 经度
        if (readingnow3 < 0) {
            readingnow3 = Math.PI * 2 - Math.abs(readingnow3);
        }

        // Spherical-to-Cartesian coordinates of the earlier fix; the c* values below are the later
        // fix.
        double rFirsty = EARTH_RADIUS * Math.cos(readingnow1)
                * Math.sin(readingnow);
        double rSecondy = EARTH_RADIUS * Math.sin(readingnow1)
                * Math.sin(readingnow);
        double rThirdy = EARTH_RADIUS * Math.cos(readingnow);

        double cFirstx = EARTH_RADIUS * Math.cos(readingnow3)
                * Math.sin(readingnow2);
        double cSecondx = EARTH_RADIUS * Math.sin(readingnow3)
                * Math.sin(readingnow2);
        double cThirdx = EARTH_RADIUS * Math.cos(readingnow2);
        // Straight-line chord between the two points, in metres.
        double distance = Math.sqrt((rFirsty - cFirstx) * (rFirsty - cFirstx)
                + (rSecondy - cSecondx) * (rSecondy - cSecondx)
                + (rThirdy - cThirdx) * (rThirdy - cThirdx));
        // The law of cosines on the triangle with the sphere's centre turns the chord into the
        // central angle; angle times radius is the arc in metres, then divided by 1000. Identical
        // fixes give a chord of 0, acos(1) = 0, so 0 km.
        return Math.acos(((2 * EARTH_RADIUS * EARTH_RADIUS) - (distance * distance))
                / (2 * EARTH_RADIUS * EARTH_RADIUS))
                * EARTH_RADIUS / 1000;
    }

    /**
     * Called by the StepCounter with its step total; sends the current distance with a null
     * aLocation, since no new fix came with this update.
     */
    @Override
    public void noticeStep(int step) {
        totalSteps = step;
        recordBundle.putIntArray("time", new int[] { 0 });
        recordBundle.putInt("totalStepsCount", step);
        recordBundle.putParcelable("aLocation", null);
        recordBundle.putDouble("distCount", distance);
        sendRefreshBroadcast(recordBundle);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before the step listener and location updates are registered, because both
        // callbacks write into it.
        recordBundle = new Bundle();
        recorder.start();
        stepCounter = new StepCounter();
        stepCounter.setStepCallBack(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(stepCounter,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        suspended = true;
        // Resets StepCounter's static step count along with stopping the listeners.
        StepCounter.CURRENT_SETP = 0;
        if (stepCounter != null) {
            sensorManager.unregisterListener(stepCounter);
        }
        stopLocation();
    }

    /**
     * Fixes are handled by the AMapLocation overload below; this plain Location callback ignores
     * its argument.
     */
    @Override
    public void onLocationChanged(Location location) {

    }
    /**
     * Rewritten with all four keys before every broadcast, by both the step and the location path.
     */
    Bundle recordBundle;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // The first two fixes after start are dropped while the GPS settles.
            if (warmingUp && skipCount < initSkipCount) {
                skipCount++;
            } else {
                // The first used fix is its own reference, so its distance is 0.
                if (lastLocation == null)
                    lastLocation = aMapLocation;
                double dist = getDist(lastLocation, aMapLocation);
                long curTime = System.currentTimeMillis();
                // With no earlier time the interval is 0 and speed keeps its default of 10, which
                // would fail the speed check; only warm-up lets such a fix through.
                if (lastTime == 0)
                    lastTime = curTime;

                float speed = 10;
                if ((curTime - lastTime) > 0) {
                    // Kilometres times 1000 over seconds gives m/s: 0.01 km in 2000 ms is 10 / 2 =
                    // 5 m/s and passes, 0.02 km in 2000 ms is 10 m/s and fails.
                    speed = (float) (1000 * dist / ((curTime - lastTime) / 1000.0));
                }
                // Updated on every fix, accepted or not, so speed uses the time since the previous
                // fix while dist is measured from the last accepted location.
                lastTime = curTime;

                // Accepted fixes move the reference point, add to the total and broadcast; moves
                // that are too short, too long or too fast only raise skipCount.
                if (warmingUp
                        || (dist >= minDistance && dist < maxDistance && speed < maxSpeed)) {
                    warmingUp = false;
                    skipCount = 0;
                    lastLocation = aMapLocation;
                    distance = distance + dist;

                    recordBundle.putIntArray("time", new int[] { 0 });
                    recordBundle.putInt("totalStepsCount", totalSteps);
                    recordBundle.putParcelable("aLocation", aMapLocation);
                    recordBundle.putDouble("distCount", distance);
                    sendRefreshBroadcast(recordBundle);
                } else {
                    skipCount++;
                }
                // Moving the reference to the current fix makes the next fixes be measured from
                // where the device is now rather than from a stale point.
                if (skipCount > maxSkipCount) {
                    // 持续处在无效数据中，需要重置数据
                    skipCount = 0;
                    lastLocation = aMapLocation;
                }
            }
        }
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    /**
     * Pausing unregisters the accelerometer listener and tears down location updates; resuming
     * registers the listener again and rebuilds the location client through startLocation.
     */
    public void setSuspendd(boolean suspend) {
        this.suspended = suspend;
        this.recorder.setSuspend(suspend);

        if (suspend) {
            this.sensorManager.unregisterListener(this.stepCounter);
            stopLocation();
        } else {
            this.sensorManager.registerListener(this.stepCounter,
                    this.sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            startLocation();
        }
    }

    /**
     * Does nothing while a client exists, so repeated calls never register twice; asks the "lbs"
     * provider for updates with 2000 and 10 as the time (ms) and distance (m) thresholds.
     */
    public void startLocation() {
        // 初始化定位
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData(
                    "lbs", 2000, 10, this);
        }
    }

    /**
     * Clearing the field lets the next startLocation build a new client and makes a second
     * stopLocation harmless.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }
}
