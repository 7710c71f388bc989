package com.mirelor.tables;

/**
 * One voice clip that device.VoiceNotifier plays (16-bit mono samples at 16000 per second). The
 * recording itself is not in the repository, so the clip is a short silence.
 */
public final class SampleTable {
    public static final short[] samples = new short[1600];
}
