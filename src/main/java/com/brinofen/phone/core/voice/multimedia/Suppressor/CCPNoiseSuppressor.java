/*
 * Wraps the platform NoiseSuppressor as a Suppressor tied to the session of one AudioRecord,
 * enabling noise reduction on its captured audio.
 */
package com.brinofen.phone.core.voice.multimedia.Suppressor;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.NoiseSuppressor;

import com.brinofen.phone.core.voice.util.Log4Util;

@TargetApi(16)
public class CCPNoiseSuppressor implements Suppressor
{
	private NoiseSuppressor suppressor = null;
	
	@TargetApi(16)
	public CCPNoiseSuppressor(AudioRecord audioRecord)
	{
		// The AudioRecord must be non-null when support exists, since its session id is read
		// inside this check.
		if(NoiseSuppressor.isAvailable())
		{
			suppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
		}
	}
	
	@Override
	public void enable()
	{
		try
		{
			if(suppressor != null)
			{
				// setEnabled reports failure as a status code, which is logged rather than thrown.
				int result = suppressor.setEnabled(true);
				if(result != NoiseSuppressor.SUCCESS)
				{
					Log4Util.info("SDK_DEVICE", "[CCPNoiseSuppressor - setEnable] CCPNoiseSuppressor setEnable failed " + result);
				}
			};
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Log4Util.error("SDK_DEVICE", "[CCPNoiseSuppressor - setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}

	@Override
	public boolean isAvailable()
	{
		return NoiseSuppressor.isAvailable();
	}
	
	
}
