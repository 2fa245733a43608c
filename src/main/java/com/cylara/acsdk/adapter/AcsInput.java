/*
 * Android listener that forwards touch, key, sensor and location input to native handlers. The
 * four listener callbacks check the disabled flag first, while the public static send and dispatch
 * methods always go straight to native code. Touch coordinates are normalised against the size
 * given to setScreenSize, and they are rotated when flipAxes is set. onTouch and onKey always
 * return true, so the view never sees those events, even while disabled.
 */
package com.cylara.acsdk.adapter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cylara.acsdk.core.DeviceOrientationHelper;
import com.cylara.utils.DebugLog;

public final class AcsInput implements View.OnTouchListener, View.OnKeyListener, SensorEventListener, LocationListener {

	/**
	 * Checked only in the touch, key, sensor and location callbacks.
	 */
	public boolean disabled = false;

	public void setDisabled(boolean value) {
		disabled = value;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (!disabled) {
			dispatchTouchEvent(scaleTouchEvent(motionEvent));
		}
		return true;
	}

	/**
	 * While either dimension is zero or negative, touch events are forwarded in raw pixels without
	 * scaling.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public boolean flipAxes = false;
	public void setFlipAxes(boolean value) {
		// A requested flip is ignored whenever DeviceOrientationHelper reports a fixed
		// orientation.
		flipAxes = value && !DeviceOrientationHelper.isFixed();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		if (!disabled) {
			dispatchKeyEvent(keyEvent);
		}
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		if (!disabled && sensorEvent != null) {
			dispatchSensorEvent(sensorEvent);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
		DebugLog.d("AcsInput", "sensor=%d, accuracy=%d", sensor.getType(), i);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!disabled && location != null) {
			dispatchLocationEvent(location);
		}
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
		DebugLog.i("AcsInput", "status = "+i);
	}

	@Override
	public void onProviderEnabled(String s) {
		DebugLog.i("AcsInput", s + " ON");
	}

	@Override
	public void onProviderDisabled(String s) {
		DebugLog.i("AcsInput", s + " OFF");
	}

	/**
	 * Copies each pointer's properties and coordinates, scales the coordinates, and builds a new
	 * event that keeps the original's timing, action, meta and button state, device and source.
	 * The event passed in is left unmodified.
	 */
	private MotionEvent scaleTouchEvent(MotionEvent event) {
		if (screenWidth <= 0 || screenHeight <= 0) {
			return event;
		}

		int pointerCount = event.getPointerCount();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointerCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];

		for (int i = 0; i < pointerCount; ++i) {
			properties[i] = new MotionEvent.PointerProperties();
			event.getPointerProperties(i, properties[i]);
			coords[i] = new MotionEvent.PointerCoords();
			event.getPointerCoords(i, coords[i]);
			scalePointer(coords[i]);
		}

		return MotionEvent.obtain(
				event.getDownTime(), event.getEventTime(), event.getAction(),
				pointerCount, properties, coords,
				event.getMetaState(), event.getButtonState(), event.getXPrecision(), event.getYPrecision(),
				event.getDeviceId(), event.getEdgeFlags(), event.getSource(), event.getFlags());
	}

	// Normalizes coordinates to [0, 1]; when flipped, the axes are rotated by 90 degrees.
	private void scalePointer(MotionEvent.PointerCoords coords) {
		// Example with a 1000x2000 screen and a point at (250, 1000): unflipped it becomes (0.25,
		// 0.5); flipped, the new x is the old y (0.5) and the new y is 1 - 0.25, giving (0.5,
		// 0.75).
		if (flipAxes) {
			coords.x /= screenWidth;
			coords.y /= screenHeight;
			float temp = coords.y;
			coords.y = 1.0f - coords.x;
			coords.x = temp;
		} else {
			coords.x /= screenWidth;
			coords.y /= screenHeight;
		}
	}

	public static native void native_handleGeneralEvent(byte[] data, int size);

	public static native void native_handleLocationEvent(int type, Location location);

	public static native void native_handleKeyEvent(KeyEvent keyEvent);

	public static native void native_handleTouchEvent(MotionEvent motionEvent);

	public static native void native_handleMouseEvent(int type, int action, int buttons, float x, float y);

	public static native void native_handleJoypadEvent(int id, int buttons, int lx, int ly, int rx, int ry, int lt, int rt, int dpad);

	public static native void native_handleSensorEvent(int type, SensorEvent sensorEvent);

	public static KeyEvent createKeyEvent(int action, int keyCode, int scanCode, int metaState) {
		// Down time and event time are both set to the current wall-clock time; repeat count 0,
		// device id -1, flags 0 and keyboard source are fixed.
		long now = System.currentTimeMillis();
		return new KeyEvent(now, now, action, keyCode, 0, metaState, -1, scanCode, 0, InputDevice.SOURCE_KEYBOARD);
	}

	/**
	 * Type tag passed to native code alongside every forwarded location.
	 */
	public static final int TYPE_GPS_LOCATION = 100;
	public static void dispatchLocationEvent(Location location) {
		native_handleLocationEvent(TYPE_GPS_LOCATION, location);
	}

	public static void dispatchKeyEvent(KeyEvent keyEvent) {
		native_handleKeyEvent(keyEvent);
	}

	public static void sendKeyEvent(int action, int keyCode, int scanCode, int metaState) {
		dispatchKeyEvent(createKeyEvent(action, keyCode, scanCode, metaState));
	}

	public static void sendKeyCode(int scanCode) {
		// Sends only a key-down, with key code 300 and the given scan code; no matching key-up
		// follows.
		sendKeyEvent(KeyEvent.ACTION_DOWN, 300, scanCode, 0);
	}

	public static void sendKeyPress(int action, int keyCode) {
		sendKeyEvent(action, keyCode, 0, 0);
	}

	public static void sendKeyDownUp(int keyCode) {
		// Down is always dispatched before up, and both use the same key code with zero scan code
		// and meta state.
		sendKeyPress(KeyEvent.ACTION_DOWN, keyCode);
		sendKeyPress(KeyEvent.ACTION_UP, keyCode);
	}

	public static void dispatchSensorEvent(SensorEvent sensorEvent) {
		// The sensor type is read from the event itself and passed to native code alongside it.
		native_handleSensorEvent(sensorEvent.sensor.getType(), sensorEvent);
	}

	public static void dispatchTouchEvent(MotionEvent motionEvent) {
		native_handleTouchEvent(motionEvent);
	}
}
