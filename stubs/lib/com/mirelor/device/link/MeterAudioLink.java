// Stand-in for the audio link to the glucose meter (the meter sits in the headset jack; the phone plays a wake-up
// tone and records/decodes what the meter answers). No meter exists here: the player and recorder only keep their
// state, and what the meter "answers" is set by a test through MeterAudioLink.report(...) or setMeterPresent(...).
package com.mirelor.device.link;

public final class MeterAudioLink {

    /** What the meter reports over the link. */
    public enum Event {
        CONNECTED, STRIP_INSERTED, OLD_STRIP_INSERTED, BLOOD_APPLIED, RESULT, STRIP_REMOVED, SLEEP,
        VOLTAGE_LOW, TEMPERATURE_LOW, TEMPERATURE_HIGH, NEED_CALIBRATE, UNKNOWN_ERROR
    }

    /** Receives the decoded meter reports (value is the reading in mmol/L for RESULT, else 0). */
    public interface Listener {
        void onMeterEvent(Event event, float value);
    }

    // Device information the meter sends when it connects.
    public static String serialNumber = "SN00000001";
    public static int hardwareVersion = 0x01;
    public static int softwareVersion = 0x010000;
    public static float voltage = 3.0f;
    public static float temperature = 25.0f;

    private static boolean meterPresent = true;
    private static Listener listener;

    private MeterAudioLink() {
    }

    /** Test side: whether a meter answers the wake-up tone. */
    public static void setMeterPresent(boolean present) {
        meterPresent = present;
    }

    /** Test side: the meter reports an event to whoever is listening. */
    public static void report(Event event, float value) {
        Listener l = listener;
        if (l != null) {
            l.onMeterEvent(event, value);
        }
    }

    /** Plays the wake-up tone and test tones. */
    public static class Player {
        public boolean ready = true;
        private boolean playing;

        public void playSignal() {
            playing = true;
            // A present meter answers the wake-up tone once the recorder listens.
            if (meterPresent && listener != null) {
                report(Event.CONNECTED, 0);
            }
        }

        public boolean playTone(boolean loud) {
            return ready;
        }

        public void stop() {
            playing = false;
        }

        public boolean isPlaying() {
            return playing;
        }
    }

    /** Records the jack input and decodes the meter's answers. */
    public static class Recorder {
        private boolean recording;
        private String filePath;

        public void start(Listener l) {
            recording = true;
            listener = l;
        }

        public void stop() {
            recording = false;
            listener = null;
        }

        public boolean isIdle() {
            return !recording;
        }

        public boolean hasFailed() {
            return false;
        }

        /** Records to a file (compatibility test); returns false while a link is open. */
        public boolean startFile(String path) {
            if (recording) {
                return false;
            }
            filePath = path;
            return true;
        }

        public String stopFile() {
            String p = filePath;
            filePath = null;
            return p;
        }
    }
}
