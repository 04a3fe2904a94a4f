/*
 * Records microphone audio to a file as AMR. While recording, a self-repeating handler message
 * every 100 ms reports amplitude and the duration limit to the device set by setDevice.
 * startRecording builds and starts the MediaRecorder and arms the first tick, stopRecording or
 * release tear it down, and the recording flag is what ends the ticks.
 */
package com.brinofen.phone.core.voice.multimedia;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.brinofen.phone.core.voice.DeviceImpl;

public class RecordManager
{
	MediaRecorder recorder = null;
	DeviceImpl device;
	
	public static final int outputFormat = MediaRecorder.OutputFormat.RAW_AMR;
	public static final int defaultAudioSource = MediaRecorder.AudioSource.MIC;
	public static final int maxDurationMs = 60000;
	
	private static RecordManager instance = null;
	
	public static synchronized RecordManager getInstance()
	{
		if (instance == null)
		{
			instance = new RecordManager();
		}
		return instance;
	}
	
	private RecordManager()
	{}
	
	public int getMaxDuration()
	{
		return maxDurationMs;
	}
	
	public void setDevice(DeviceImpl device)
	{
		this.device = device;
	}
	
	boolean recording = false;
	
	// Reports the recorder amplitude every 100 ms while recording and signals when the maximum duration is reached
	Handler handler = new Handler()
	{
		private int elapsedMs = 0;
		
		@Override
		public void handleMessage(Message msg)
		{
			if (recording)
			{
				if (device != null)
				{
					double amplitude = 0;
					if(recorder != null)
					{
					    amplitude = recorder.getMaxAmplitude();
					}
		            device.onRecordAmplitude(amplitude);
		            
		            if(elapsedMs >= maxDurationMs)
		            {
		              device.onRecordTimeout(maxDurationMs);
		            }
				}
				elapsedMs += 100;
				handler.sendEmptyMessageDelayed(1, 100L);
			}
			else
			{
				// The counter is reset only when a tick arrives after recording has ended, so the
				// next session counts from zero.
				elapsedMs = 0;
			}
			super.handleMessage(msg);
		}
	};
	
	public void startRecording(String dataPath)
			throws Exception
	{
		recorder = new MediaRecorder();
		recorder.setAudioSource(defaultAudioSource);
		recorder.setOutputFormat(outputFormat);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioChannels(1);
		recorder.setAudioEncodingBitRate(16);
		recorder.setOutputFile(dataPath);
		recorder.setMaxDuration(getMaxDuration());
		
		// The tick is posted before prepare. If prepare or start fails, recording stays false and
		// this tick only resets the counter.
		handler.sendEmptyMessageDelayed(1, 100L);
		try
		{
			recorder.prepare();
			recorder.start();
			recording = true;
		}
		catch(Exception e)
		{
			recorder.release();
			recorder = null;
			recording = false;
			
			throw e;
		}
	}
	
	public void stopRecording()
	{
		if(recording)
		{
			recording = false;
			if (recorder != null)
			{
				try
				{
					recorder.stop();
				}
				catch(RuntimeException e)
				{
					// no data was recorded yet
					e.printStackTrace();
				}
				recorder.release();
				recorder = null;
			}
		}
	}
	
	/**
	 * Unlike stopRecording, this leaves recording set, so ticks keep reporting amplitude 0 until
	 * stopRecording clears it.
	 */
	public void release()
	{
		if(recorder != null)
		{
			try
			{
				recorder.stop();
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
			recorder.release();
		}
		recorder = null;
	}
}
