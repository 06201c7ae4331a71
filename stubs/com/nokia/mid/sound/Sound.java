/*
 * Stand-in for the Nokia sound API's tone player, which phones carry and no registry serves. It
 * keeps the tune and the playing state and reports play and stop on standard output; it does not
 * decode or sound the tunes.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    public static final int SOUND_PLAYING = 0;

    private static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    private int gain;

    private byte[] data;

    public Sound(int frequency, long duration) {
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void play(int loop) {
        state = SOUND_PLAYING;
        System.out.println("Sound: play " + (data == null ? 0 : data.length) + " bytes, gain " + gain
                + ", loop " + loop);
    }

    public void stop() {
        state = SOUND_STOPPED;
        System.out.println("Sound: stop");
    }
}
