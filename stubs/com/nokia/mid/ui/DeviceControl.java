/*
 * Stand-in for the Nokia UI API's device control, which phones carry and no registry serves. The
 * emulator has no vibrator, so a call is only reported on standard output.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private DeviceControl() {
    }

    public static void startVibra(int frequency, long duration) {
        System.out.println("DeviceControl: vibra " + frequency + " for " + duration + " ms");
    }
}
