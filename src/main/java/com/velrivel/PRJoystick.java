/*
 * Checks whether any attached input device reports gamepad or joystick sources, and shows or hides
 * the system arrow pointer over the main activity's window.
 */
package com.velrivel;

import android.app.Activity;
import android.view.InputDevice;
import android.view.PointerIcon;

/** Game controllers: whether one is attached, and the mouse pointer over the main activity. */
public class PRJoystick {
    private static final int GAME_SOURCES = InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK;

    public boolean hasDeviceConnected() {
        for (int id : InputDevice.getDeviceIds()) {
            // getDevice can return null when a device goes away after getDeviceIds listed it, so
            // such ids are skipped.
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && (device.getSources() & GAME_SOURCES) != 0) {
                return true;
            }
        }
        return false;
    }

    public void showCursor(boolean show) {
        Activity activity = VelriVel.instance.getMainActivity();
        activity.getWindow().getDecorView().setPointerIcon(PointerIcon.getSystemIcon(activity,
                show ? PointerIcon.TYPE_ARROW : PointerIcon.TYPE_NULL));
    }
}
