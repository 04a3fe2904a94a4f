/*
 * Mutable holder of four public strings, each null until a producer sets it.
 */
package com.brinofen.phone.core.voice.model;

/**
 * 一条待发送的语音留言
 */
public class RecourProductInfo
{
	public String uniqueID;
	public String fileName;
	public String groupId;
	public String userData;
}
