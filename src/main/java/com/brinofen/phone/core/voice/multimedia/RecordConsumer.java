/*
 * Runs one background thread that pairs a start marker with the record info that follows it, then
 * hands that info to the voice record sender.
 */
package com.brinofen.phone.core.voice.multimedia;

import com.brinofen.phone.core.voice.CCPCallImpl;
import com.brinofen.phone.core.voice.model.RecordProduct;
import com.brinofen.phone.core.voice.model.RecourProductInfo;
import com.brinofen.phone.core.voice.util.Log4Util;

public class RecordConsumer implements Runnable
{
	private static RecordConsumer instance;
	
	/**
	 * Creates the single consumer on first use; creating it also starts its thread, so the first
	 * call is what begins consumption.
	 */
	public static RecordConsumer getInstance()
	{
		if(instance == null)
		{
			instance = new RecordConsumer();
		}
		
		return instance;
	}
	
	private RecordConsumer()
	{
		new Thread(this).start();
	}
	
	@Override
	public void run() 
	{
		while(true)
		{
			try
			{
				Log4Util.debug("SDK_DEVICE", "RecordConsumer consume");
				// A start marker is expected to be followed by the product carrying the record info
				RecordProduct product = RecordBlockingQueue.getInstance().take();
				// A product that is not a start marker is dropped. After a start, a second product
				// that is not info is dropped too, and the loop goes back to waiting for the next
				// start.
				if(product.productType == RecordProduct.RecordProductType.ProductStart)
				{
					product = RecordBlockingQueue.getInstance().take();
					if(product.productType == RecordProduct.RecordProductType.ProductInfo)
					{
						RecourProductInfo sendInfo = product.info;
						CCPCallImpl.getInstance().getVoiceRecordSender().sendVoiceRecord(sendInfo.uniqueID, sendInfo.fileName, sendInfo.groupId, sendInfo.userData);
					}
				}
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
