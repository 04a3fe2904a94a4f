/*
 * Wraps the platform AcousticEchoCanceler behind Suppressor, bound to the audio session of a given
 * AudioRecord so that cancellation applies to that capture.
 */
package com.brinofen.phone.core.voice.multimedia.Suppressor;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;

import com.brinofen.phone.core.voice.util.Log4Util;

@TargetApi(16)
public class CCPAcousticEchoCanceler implements Suppressor
{
	private AcousticEchoCanceler canceler = null;
	
	@TargetApi(16)
	public CCPAcousticEchoCanceler(AudioRecord audioRecord)
	{
		// The effect is created only when the device reports support; create can still return
		// null, which enable skips.
		if(AcousticEchoCanceler.isAvailable())
		{
			canceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
		}
	}
	
	@Override
	public void enable()
	{
		try
		{
			if(canceler != null)
			{
				int result = canceler.setEnabled(true);
				// A non-success status is only logged, so callers get no signal that enabling
				// failed.
				if(result != AudioEffect.SUCCESS)
				{
					Log4Util.info("SDK_DEVICE", "[CCPAcousticEchoCanceler - setEnable] CCPAcousticEchoCanceler setEnable failed " + result);
				}
			};
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Log4Util.error("SDK_DEVICE", "[CCPAcousticEchoCanceler - setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}

	@Override
	public boolean isAvailable()
	{
		// Reports platform support, not whether this wrapper holds an effect.
		return AcousticEchoCanceler.isAvailable();
	}
	
	
}
