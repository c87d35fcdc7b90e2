package com.velvovio.wogame.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇检测：监听加速度传感器，合加速度超过 SHAKE_THRESHOLD 个重力加速度即为一次摇动，
 * 通知已注册的 ShakeListener；一次摇动后 SHAKE_INTERVAL 毫秒内不再重复通知。
 */
public class ShakeDetector implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 2.0f;
	private static final long SHAKE_INTERVAL = 1000L;

	private final SensorManager sensorManager;
	private final List<ShakeListener> listeners = new ArrayList<ShakeListener>();
	private long lastShakeTime = -SHAKE_INTERVAL;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** 开始监听加速度传感器 */
	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/** 停止监听 */
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void registerOnShakeListener(ShakeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (gForce < SHAKE_THRESHOLD) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		if (now - lastShakeTime < SHAKE_INTERVAL) {
			return;
		}
		lastShakeTime = now;
		for (ShakeListener listener : listeners) {
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
