/*
 * Compares the device's running API level with a minimum, e.g. SDK_INT 23 against version 21
 * returns true.
 */
package com.brinofen.phone.core.voice.util;

import android.os.Build;

public class VoiceUtil
{
	public static boolean isSdkVersionAtLeast(int version)
	{
		return Build.VERSION.SDK_INT >= version;
	}
}
