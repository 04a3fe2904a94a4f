/*
 * Queue entry with public fields, where productType tells the kind and info carries the data.
 */
package com.brinofen.phone.core.voice.model;

/**
 * 录音队列中的一项: 开始标记, 或带留言信息的一项
 */
public class RecordProduct
{
	public enum RecordProductType
	{
		ProductStart,
		ProductInfo
	}

	public RecordProductType productType;
	public RecourProductInfo info;
}
