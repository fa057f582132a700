/*
 * Walks through one conversation as a screen would. It creates the table for the pair of users,
 * stores three received messages and one the user sent, then prints the count, the total over all
 * conversations and the cached time. Next it prints the newest page of messages, then the count
 * once more, so the values before and after reading can be compared. All messages and the
 * conversation share plid 70.
 */
package com.brasanix.forum.android.example;

import com.brasanix.forum.android.db.HeartDBUtil;
import com.brasanix.forum.android.db.constant.HeartDBConstant;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.HeartMsgUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An example, not a test: a caller of the library as an app's screen would be, with Robolectric
 * as Android's host. It asserts nothing and prints what the library returns. Run it with
 * mvn -q test -Dtest=HeartDBExample
 */
@RunWith(RobolectricTestRunner.class)
public class HeartDBExample {
	private static final long MY_UID = 1;
	private static final long FROM_UID = 7;
	
	private static HeartMsgModel msg(long pmid, long sender, long time, String content) {
		HeartMsgModel model = new HeartMsgModel();
		model.setPmid(pmid);
		model.setPlid(70);
		model.setSender(sender);
		model.setTime(time);
		model.setType("text");
		model.setContent(content);
		return model;
	}
	
	@Test
	public void run() {
		HeartDBUtil heartDBUtil = HeartDBUtil.getInstance(RuntimeEnvironment.getApplication().getApplicationContext());
		// createTable has to run before any save, because the tests show that a save to a pair
		// without a table fails.
		heartDBUtil.createTable(FROM_UID, MY_UID);
		
		List<HeartMsgModel> received = new ArrayList<HeartMsgModel>();
		received.add(msg(101, FROM_UID, 1000, "Hello"));
		received.add(msg(102, FROM_UID, 2000, "Are you there?"));
		received.add(msg(103, FROM_UID, 3000, "See you tonight"));
		HeartMsgUserModel userModel = new HeartMsgUserModel();
		userModel.setFromUid(FROM_UID);
		userModel.setPlid(70);
		userModel.setMsgList(received);
		heartDBUtil.saveMessageInfo(MY_UID, userModel);
		// The reply is saved with MY_UID as sender, and the tests show such a message reads back
		// with senderType 1.
		heartDBUtil.saveSendMessage(msg(104, MY_UID, 4000, "Yes, at eight"), FROM_UID, MY_UID);
		
		System.out.println("unread: " + heartDBUtil.getMsgListCount(FROM_UID, MY_UID));
		System.out.println("total unread: " + heartDBUtil.getTotalCount(MY_UID));
		System.out.println("cached time: " + heartDBUtil.getMsgListTime(FROM_UID, MY_UID));
		// Time 0 with SELECT_BEFORE asks for the newest page of up to 20 messages, listed oldest
		// first.
		for (HeartMsgModel model : heartDBUtil.getMessageList(FROM_UID, MY_UID, 0, 20, HeartDBConstant.SELECT_BEFORE)) {
			System.out.println(model.getTime() + " sender " + model.getSender() + " senderType " + model.getSenderType() + ": " + model.getContent());
		}
		System.out.println("unread after reading: " + heartDBUtil.getMsgListCount(FROM_UID, MY_UID));
	}
}
