/*
 * Wraps the platform AutomaticGainControl as a Suppressor attached to an AudioRecord's session, so
 * gain is adjusted on that capture stream.
 */
package com.brinofen.phone.core.voice.multimedia.Suppressor;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AutomaticGainControl;

import com.brinofen.phone.core.voice.util.Log4Util;

@TargetApi(16)
public class CCPAutomaticGainControl implements Suppressor
{
	private AutomaticGainControl gainControl = null;
	
	@TargetApi(16)
	public CCPAutomaticGainControl(AudioRecord audioRecord)
	{
		// Without platform support the field stays null and enable does nothing.
		if(AutomaticGainControl.isAvailable())
		{
			gainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
		}
	}
	
	@Override
	public void enable()
	{
		// A failing status and any thrown Exception are both logged and swallowed, so enable never
		// throws one.
		try
		{
			if(gainControl != null)
			{
				int result = gainControl.setEnabled(true);
				if(result != AutomaticGainControl.SUCCESS)
				{
					Log4Util.info("SDK_DEVICE", "[CCPAutomaticGainControl - setEnable] CCPAutomaticGainControl setEnable failed " + result);
				}
			};
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Log4Util.error("SDK_DEVICE", "[CCPAutomaticGainControl - setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}

	@Override
	public boolean isAvailable()
	{
		// Static platform check; true does not guarantee that the constructor obtained an effect.
		return AutomaticGainControl.isAvailable();
	}
	
}
