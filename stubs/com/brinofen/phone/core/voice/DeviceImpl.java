// Stand-in for the VoIP platform's call engine and audio device, written from this app's calls: the platform can't be reached here.
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.multimedia.RecordManager;

/**
 * 音频设备: 振幅不作显示, 录音超时时停止录音
 */
public class DeviceImpl
{
	public void onRecordAmplitude(double amplitude)
	{
	}

	public void onRecordTimeout(long durationMs)
	{
		RecordManager.getInstance().stopRecording();
	}
}
