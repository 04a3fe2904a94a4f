/*
 * On API 16 and later, attaches echo cancellation, gain control and noise suppression to an
 * AudioRecord's session, and reports through initialized whether the chain was switched on.
 */
package com.brinofen.phone.core.voice.multimedia.Suppressor;

import android.media.AudioRecord;
import android.os.Build;

import com.brinofen.phone.core.voice.util.Log4Util;
import com.brinofen.phone.core.voice.util.VoiceUtil;

public class AudioPreProcess
{
	private CCPAcousticEchoCanceler echoCanceler = null;
	private CCPAutomaticGainControl gainControl = null;
	private CCPNoiseSuppressor noiseSuppressor = null;
	
	/**
	 * Kept across calls; volatile, so a read on another thread sees the latest value.
	 */
	private volatile boolean initialized = false;
	
	public boolean init(AudioRecord audioRecord)
	{
		Log4Util.info("SDK_DEVICE", "[AudioPreProcess - init] The current SDK version number " + Build.VERSION.SDK_INT);
		if(VoiceUtil.isSdkVersionAtLeast(16))
		{
			if(audioRecord == null)
			{
				Log4Util.info("SDK_DEVICE", "[AudioPreProcess - init] AudioRecord is " + audioRecord);
			}
			else
			{
				echoCanceler = new CCPAcousticEchoCanceler(audioRecord);
				gainControl = new CCPAutomaticGainControl(audioRecord);
				noiseSuppressor = new CCPNoiseSuppressor(audioRecord);
				// Echo cancellation is enabled only while initialized is false, and the next two
				// effects only while it is true. On a first call, they therefore run only if the
				// echo canceler was available. A null AudioRecord or an older SDK returns the
				// current flag unchanged.
				if(echoCanceler != null && echoCanceler.isAvailable() && !initialized)
				{
					echoCanceler.enable();
					initialized = true;
				}
				
				if(gainControl != null && gainControl.isAvailable() && initialized)
				{
					gainControl.enable();
					initialized = true;
				}
				
				if(noiseSuppressor != null && noiseSuppressor.isAvailable() && initialized)
				{
					noiseSuppressor.enable();
					initialized = true;
				}
			}
		}
		return initialized;
	}
	
}
