/*
 * Copies audio from the owner's input to its output through the owner's shared buffer until read
 * returns a negative value, then stops and flushes the output; any exception is only printed.
 */
package com.mirelor.device;

class AudioCopyTask implements Runnable {
	final DeviceService.AudioStreams owner;

	AudioCopyTask(DeviceService.AudioStreams owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			int count;
			while ((count = owner.input.read(owner.buffer)) >= 0) {
				owner.output.write(owner.buffer, 0, count);
			}

			owner.output.stop();
			owner.output.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
