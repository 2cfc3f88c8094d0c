/*
 * Detects shaking of the device from accelerometer readings and reports each shake through an
 * OnShakeListener. One instance is kept behind a weak reference, so getInstance returns it while
 * someone else holds it and builds a new one otherwise. start looks up the sensor service and
 * registers the inner listener, and stop unregisters it and clears both references, so start must
 * be called again to resume. Each accepted reading is compared with the previous one, and a shake
 * fires when the scaled rate of change reaches the threshold.
 */
package com.valtavo.msdk.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

public class XPSensorEventListener{
    /**
     * Compared with the scaled speed computed in onSensorChanged; see the worked example there.
     */
    private static final int SPEED_SHAKE_HOLD = 5000;// 摇晃速度阈值
    /**
     * Milliseconds. A reading that arrives sooner than this after the last accepted one is skipped
     * and does not update the stored axes.
     */
    private static final int UPDATE_INTERVAL_TIME = 50;    // 两次检测的时间间隔
    private OnShakeListener mOnShakeListener;
    private Context mContext;
    private SensorManager mSensorManager;   // 声明传感器管理器
    private Sensor mSensor;     // 声明传感器
    /**
     * Starts at 0, so the first reading is measured over the whole epoch time. It gives a speed
     * far below the threshold and only seeds the stored axes.
     */
    private long mLastUpdateTime = 0;  // 记录上次检测的时间
    private float mLastX;   // 上一次右或左摇摆
    private float mLastY;   // 上一次前或后摇摆
    private float mLastZ;   // 上一次上或下摇摆
    /**
     * Weak, so the instance can be collected once no caller keeps a strong reference. The next
     * getInstance then creates a fresh instance with the shake listener and sensor fields unset.
     */
    private static WeakReference<XPSensorEventListener> mSingletonInstance;

    private XPSensorEventListener(Context context) {
        this.mContext = context;

    }

    public static synchronized XPSensorEventListener getInstance(Context context) {
        // 弱引用可能已被回收，此时重新创建实例
        XPSensorEventListener instance = mSingletonInstance == null ? null : mSingletonInstance.get();
        // The context is used only when a new instance is built; a call that finds a live instance
        // ignores its argument.
        if (instance == null) {
            synchronized (XPSensorEventListener.class) {
                instance = new XPSensorEventListener(context);
                mSingletonInstance = new WeakReference<>(instance);
            }
        }
        return instance;
    }

    /**
     * 开始监听
     */
    public void start(){
        // 获得传感器管理器
        if (mSensorManager == null){
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }
        // 获得加速度传感器
        if (mSensorManager != null) {
            // Looked up again on every start because stop clears it. On a device with no
            // accelerometer nothing is registered and no shake is reported.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (mSensor != null && mSensorManager != null) {
            // 注册监听
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }

    }

    /**
     * 终止监听
     */
    public void stop(){
        // 注销监听
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        // Clearing both fields makes the next start fetch the service and the sensor afresh.
        mSensor = null;
        mSensorManager = null;
    }

    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent event) {
            // Uses wall-clock time for the interval, so a clock change between readings alters the
            // computed speed.
            long currentUpdateTime = System.currentTimeMillis();
            // 两次检测的时间间隔
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            // 判断是否达到了检测时间间隔
            if (timeInterval < UPDATE_INTERVAL_TIME) return;
            // 更新检测时间
            mLastUpdateTime = currentUpdateTime;
            // 获得x,y,z坐标
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 获得x,y,z的变化值
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;
            // 将现在的坐标变成last坐标
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            // Length of the change vector divided by the elapsed milliseconds, scaled by 10000.
            // For example, a change of (3, 4, 0) over 50 ms gives 5 / 50 * 10000 = 1000, below
            // 5000; at 50 ms the change needs a length of 25 to reach the threshold.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            // 达到速度阀值，发出提示
            if (speed >= SPEED_SHAKE_HOLD) {
                // With no listener set, a detected shake is dropped, but readings are still
                // tracked.
                if (mOnShakeListener!=null){
                    mOnShakeListener.onShake();
                }
            }
        }
    };

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public XPSensorEventListener setOnShakeListener(OnShakeListener onShakeListener) {
        this.mOnShakeListener = onShakeListener;
        return this;
    }

    /**
     * 摇一摇监听接口
     */
    public interface OnShakeListener {
        /**
         * 检测到摇一摇时回调
         */
        void onShake();
    }
}
