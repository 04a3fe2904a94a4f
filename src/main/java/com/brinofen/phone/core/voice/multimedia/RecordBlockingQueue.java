/*
 * A single process-wide queue of RecordProduct entries, created lazily on the first getInstance
 * call and then shared by every caller.
 */
package com.brinofen.phone.core.voice.multimedia;

import java.util.concurrent.LinkedBlockingQueue;

import com.brinofen.phone.core.voice.model.RecordProduct;

/**
 * 录音产品队列: 生产方 put, RecordConsumer 阻塞 take
 */
public class RecordBlockingQueue extends LinkedBlockingQueue<RecordProduct>
{
	private static RecordBlockingQueue instance;

	/**
	 * Synchronized so that two threads racing on the first call cannot each create their own
	 * queue.
	 */
	public static synchronized RecordBlockingQueue getInstance()
	{
		if(instance == null)
		{
			instance = new RecordBlockingQueue();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the queue; the inherited no-argument
	 * LinkedBlockingQueue constructor gives a capacity of Integer.MAX_VALUE.
	 */
	private RecordBlockingQueue()
	{}
}
