package com.lansosdk.box;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Records 44.1 kHz mono 16-bit PCM from the mic until the recorder's recording flag clears. It
 * then stops the AudioRecord and calls finish(); a recorder that fails to initialise calls
 * finish() at once.
 */
final class MicRecordThread extends Thread{

	private LSOAudioRecorder recorder=null;
	MicRecordThread(LSOAudioRecorder recorder)
	{
		this.recorder =recorder;
	}
	@Override
	public void run()
	{
		// The urgent-audio priority keeps reads from falling behind the mic.
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

		final int minBufferSize = AudioRecord.getMinBufferSize(
				44100, 
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
                		
		final int bufferSize = MathUtils.getBufferSize(minBufferSize);
		recorder.audioRecord = 
				new AudioRecord(MediaRecorder.AudioSource.MIC,
		                44100,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	
		
		// An AudioRecord's state is fixed when it is built: one that failed to initialise (no mic
		// permission, mic busy) is released and finish() runs without recording.
		if(recorder.audioRecord.getState() ==AudioRecord.STATE_UNINITIALIZED){
			 recorder.audioRecord.release();
			 recorder.audioRecord = null;
			 recorder.finish();
			 return;
		}
         
		final  ByteBuffer buf =ByteBuffer.allocate(bufferSize);
        int readBytes;
        
        recorder.audioRecord.startRecording();
        recorder.prepareFile(new File(recorder.outputPath));
        
        while(recorder.recording.get()) {
            // read audio data from internal mic
            buf.position(0).limit(0);
            // Reads at most 2048 bytes per pass, whatever bufferSize is.
            readBytes = recorder.audioRecord.read(buf.array(), 0, 2048);
            recorder.readCount++;
            recorder.lastReadTimeNs=System.nanoTime();
            
            // Negative results, which are AudioRecord error codes, and reads of bufferSize or more
            // are logged and skipped.
            if (readBytes >= 0&&readBytes<bufferSize) {
                buf.limit(readBytes);
                System.currentTimeMillis();
                // Twice the bytes read: 2048 bytes give a 4096-byte array.
                final byte[] tmp = new byte[readBytes << 1];  // 16bit=2 2byteで1サンプル
                recorder.convertToBytes(tmp, buf.array(), readBytes);
                recorder.writeData(tmp);
            } else{
                LSOLog.e("MicRecorder read data result lenth error :length is:"+ readBytes );
            }
        }
        
        // Errors from stop or release are printed and swallowed, so finish() always runs.
        if (recorder.audioRecord != null) {
        	  try {
        		  recorder.audioRecord.stop();
        		  recorder.audioRecord.release();
        		  recorder.audioRecord = null;
        	  }catch (Exception e) {
              e.printStackTrace();
        	  }
        }
        recorder.finish();
   }
}
