/*
 * Speaks device states as sequences of 16-bit PCM clips on a dedicated looper thread. run creates
 * the service's AudioTrack if it is absent, publishes a VoiceMessageHandler, and loops. Each
 * message sets state and testValue and calls playStateVoice, so announcements play one after
 * another on this thread. For TEST_FINISH the reading is spelled as a list of clip indices between
 * fixed leading and trailing clips. The track is released once the looper quits.
 */
package com.mirelor.device;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.util.Log;

import com.mirelor.tables.SampleTable10;
import com.mirelor.tables.SampleTable11;
import com.mirelor.tables.SampleTable2;
import com.mirelor.tables.SampleTable3;
import com.mirelor.tables.SampleTable4;
import com.mirelor.tables.SampleTable5;
import com.mirelor.tables.SampleTable6;
import com.mirelor.tables.SampleTable7;
import com.mirelor.tables.SampleTable8;
import com.mirelor.tables.SampleTable9;
import com.mirelor.tables.SampleTable;
import com.mirelor.tables.ShortLookupTable;
import com.mirelor.tables.ShortTable;
import com.mirelor.tables.ShortTable2;
import com.mirelor.tables.ShortTable3;
import com.mirelor.tables.ShortTable4;
import com.mirelor.tables.ShortTable5;
import com.mirelor.tables.ShortTable6;
import com.mirelor.tables.ShortTable7;
import com.mirelor.tables.ShortTable8;
import com.mirelor.tables.ShortTables;
import com.mirelor.tables.SignalTable;
import com.mirelor.tables.FilterCoefficients;
import com.mirelor.tables.WaveCoefficients;
import com.mirelor.tables.WaveTable;
import com.mirelor.tables.WaveTable2;
import com.mirelor.tables.WaveTable3;
import com.mirelor.tables.WaveformTable;
import com.mirelor.tables.WaveformTable2;
import com.mirelor.tables.WaveformTable3;
import com.mirelor.tables.WaveformTable4;
import com.mirelor.tables.WaveformTable5;
import com.mirelor.tables.CoefficientTable;
import com.mirelor.tables.CoefficientTable2;

class VoiceNotifier implements Runnable {

	/**
	 * Plays the clips for the current state and test value in order. Every write is guarded by the
	 * play state, so a stop from another thread cuts the announcement short.
	 */
	public void playStateVoice() {
		// Discards samples still queued from an earlier announcement so the new one starts at
		// once.
		service.audioTrack.flush();

		// Each case calls play before its first write, because the guards skip every write unless
		// the track is playing; states without a case stay silent.
		switch (state) {
		case DEVICE_CHECK_FINISH:
			service.audioTrack.play();
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(ShortTable7.data, 0,
						ShortTable7.data.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(SampleTable6.samples, 0,
						SampleTable6.samples.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(SampleTable7.samples, 0,
						SampleTable7.samples.length);
			break;

		case OLD_TEST_PAPER_INSERTED:
			service.audioTrack.play();
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(SampleTable8.samples, 0,
						SampleTable8.samples.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(SampleTable9.samples, 0,
						SampleTable9.samples.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(WaveformTable2.samples, 0,
						WaveformTable2.samples.length);
			break;

		case TEST_PAPER_INSERTED:
			service.audioTrack.play();
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(ShortLookupTable.values, 0,
						ShortLookupTable.values.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(SampleTable10.samples, 0,
						SampleTable10.samples.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(SampleTable.samples, 0,
						SampleTable.samples.length);
			break;

		case START_TEST:
			service.audioTrack.play();
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(SampleTable2.samples, 0,
						SampleTable2.samples.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(WaveCoefficients.coefficients, 0,
						WaveCoefficients.coefficients.length);
			break;

		case TEST_FINISH:
			// A low or high reading plays a fixed three-clip sequence and breaks before any number
			// is spelled.
			if (DeviceService.isLowValue(testValue)
					|| DeviceService.isHighValue(testValue)) {
				service.audioTrack.play();
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(ShortTables.table, 0,
							ShortTables.table.length);
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(SampleTable11.samples, 0,
							SampleTable11.samples.length);
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(SampleTable4.samples, 0,
							SampleTable4.samples.length);
				break;
			}

			// Entry i is the clip for spelled index i, so this order must match the index scheme
			// below; the 13 entries cover indices 0 to 12.
			short[][] valueData = { SampleTable5.samples, ShortTable8.values,
					WaveformTable5.waveform, ShortTable5.table,
					SignalTable.samples, FilterCoefficients.coefficients,
					WaveTable2.samples, ShortTable6.values,
					WaveTable3.samples, CoefficientTable2.coefficients,
					ShortTable4.values, CoefficientTable.coefficients,
					WaveformTable4.samples };

			// The value is spelled as indices into valueData: 0-9 are digits,
			// 10, 11 and 12 mark hundreds, thousands and the decimal point
			byte[] outputData = new byte[10];
			// At most seven entries are ever stored: two each for the thousands and hundreds
			// groups, one tens digit, and the point plus its digit.
			int outputLength = 0;

			// A non-unit factor rounds the scaled reading to a whole number, so no tenths are
			// spoken. For example, 5.6 with factor 18 gives 100.8, rounded to 101.
			if (service.unitFactor != 1)
				testValue = (int) Math.rint(testValue * service.unitFactor);
			
			// value is the reading in tenths, truncated and taken modulo 10000, so 5.6 gives 56,
			// 123.4 gives 1234 and 1000.0 wraps to 0.
			int value = (int) (testValue * 10) % 10000;

			// A thousands digit adds the digit and marker 11, so 1234 emits 1, 11 and leaves 234.
			if (value / 1000 > 0) {
				outputData[outputLength] = (byte) (value / 1000);
				++outputLength;
				outputData[outputLength] = 11;
				++outputLength;
				value %= 1000;
			}
			if (value / 100 > 0) {
				// A lone leading 1 in the hundreds place is spoken as the marker alone, so 100
				// gives just 10. After a thousands group, 234 gives 2, 10 and leaves 34.
				if (outputLength == 0 && value / 100 == 1) {
					outputData[outputLength] = 10;
					++outputLength;
				} else {
					outputData[outputLength] = (byte) (value / 100);
					++outputLength;
					outputData[outputLength] = 10;
					++outputLength;
				}
				value %= 100;
			} else if (outputLength > 0) {
				if (value / 10 > 0) {
					outputData[outputLength] = 0;
					++outputLength;
				}
			}
			// An empty list with no tens digit gets a lone 0, so 0 gives 0 and 5 gives 0 before
			// the point.
			if (outputLength == 0 && value / 10 == 0) {
				outputData[outputLength] = 0;
				++outputLength;
			} else {
				if (value / 10 > 0) {
					outputData[outputLength] = (byte) (value / 10);
					++outputLength;
				}
			}
			value %= 10;

			// A nonzero tenths digit adds point marker 12 and the digit, so 56 ends as 5, 12, 6,
			// while a zero tenths digit stays unspoken.
			if (value > 0) {
				outputData[outputLength] = 12;
				++outputLength;
				outputData[outputLength] = (byte) value;
				++outputLength;
			}

			service.audioTrack.play();
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(WaveformTable.samples, 0,
						WaveformTable.samples.length);
			if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				service.audioTrack.write(WaveformTable3.samples, 0,
						WaveformTable3.samples.length);
			for (int m = 0; m < outputLength
					&& service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING; ++m) {
				service.audioTrack.write(valueData[outputData[m]], 0,
						valueData[outputData[m]].length);
			}

			// The trailing clips depend on whether unitFactor scaled the reading: three clips for
			// a factor of 1, two others otherwise.
			if (service.unitFactor == 1) {
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(WaveTable.samples, 0,
							WaveTable.samples.length);
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(ShortTable2.values, 0,
							ShortTable2.values.length);
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(ShortTable3.table, 0,
							ShortTable3.table.length);
			} else {
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(ShortTable.table, 0, ShortTable.table.length);
				if (service.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
					service.audioTrack.write(SampleTable3.samples, 0,
							SampleTable3.samples.length);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void run() {
		// The track belongs to the service and is created only when absent, so an existing track
		// is reused.
		if (service.audioTrack == null) {
			int bufferSize = AudioTrack.getMinBufferSize(
					16000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);

			// In stream mode each write blocks until its samples are queued, which paces the clips
			// on this thread and holds later messages until the announcement ends.
			service.audioTrack = new AudioTrack(AudioManager.STREAM_RING,
					16000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);

			if (service.audioTrack == null) {
				Log.i("DeviceService", "can't create audio track");
				return;
			}
		}

		Log.i("DeviceService", "start voice notify loop");

		// The looper must be prepared first, since the handler binds to the looper of the thread
		// that creates it.
		Looper.prepare();

		DeviceService.voiceHandler = new VoiceMessageHandler(this);

		// This call blocks, handling voice messages in order until the looper quits; only then is
		// the track released.
		Looper.loop();

		Log.i("DeviceService", "exit voice notify loop");

		service.audioTrack.release();
	}
	/**
	 * Set by VoiceMessageHandler from the message just before each playStateVoice call.
	 */
	DeviceService.DeviceState state;
	
	/**
	 * The reading in whole units, such as 5.6; TEST_FINISH overwrites it with the rounded scaled
	 * value when unitFactor is not 1.
	 */
	float testValue;
	final DeviceService service;

	VoiceNotifier(DeviceService service) {
		this.service = service;
	}
}
