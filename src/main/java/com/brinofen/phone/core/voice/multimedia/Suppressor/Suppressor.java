/*
 * Common contract for audio effects: query platform support and switch on.
 */
package com.brinofen.phone.core.voice.multimedia.Suppressor;

public interface Suppressor
{
	public void enable();
	public boolean isAvailable();
}
