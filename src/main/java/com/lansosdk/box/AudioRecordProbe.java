/*
 * Checks whether the microphone really delivers audio. It opens an AudioRecord at 44100 Hz, mono,
 * 16-bit PCM with the smallest buffer the platform reports, records once into a 100-byte array,
 * then stops and releases the recorder. LanSoEditorBox.access$4100() is called when the recorder
 * is left uninitialized, when the read returns zero or a negative code, or when any exception is
 * thrown.
 */
package com.lansosdk.box;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

final class AudioRecordProbe implements Runnable
{
    @Override
    public void run()
    {
        try
        {
            int sampleRate = 44100;
            int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int format = AudioFormat.ENCODING_PCM_16BIT;
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, format);

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, format, bufferSize);
            // The uninitialized recorder is still released, and any exception from that release is
            // swallowed, so the failure call after it always runs.
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
            {
                try
                {
                    audioRecord.release();
                }
                catch (Exception e1)
                {
                }

                LanSoEditorBox.access$4100();
                return;
            }

            audioRecord.startRecording();
            int probeSize = 100;
            byte[] probeBuffer = new byte[probeSize];
            int read = audioRecord.read(probeBuffer, 0, probeSize);
            if (read <= 0) LanSoEditorBox.access$4100();
            audioRecord.stop();
            audioRecord.release();
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LanSoEditorBox.access$4100();
        }
    }
}
