// Stand-in for the VoIP platform's call engine and audio device, written from this app's calls: the platform can't be reached here.
package com.brinofen.phone.core.voice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通话引擎: 语音留言的发送者只记下要发送的内容, 不向任何地方发送
 */
public class CCPCallImpl
{
	private static CCPCallImpl instance;

	private final VoiceRecordSender voiceRecordSender = new VoiceRecordSender();

	public static synchronized CCPCallImpl getInstance()
	{
		if(instance == null)
		{
			instance = new CCPCallImpl();
		}
		return instance;
	}

	private CCPCallImpl()
	{}

	public VoiceRecordSender getVoiceRecordSender()
	{
		return voiceRecordSender;
	}

	public static class VoiceRecordSender
	{
		// 每项为 {uniqueID, fileName, groupId, userData}
		private final List<String[]> sentRecords = new CopyOnWriteArrayList<String[]>();

		public void sendVoiceRecord(String uniqueID, String fileName, String groupId, String userData)
		{
			sentRecords.add(new String[] {uniqueID, fileName, groupId, userData});
		}

		public List<String[]> getSentRecords()
		{
			return sentRecords;
		}
	}
}
