/*
 * Runs the private-message database layer under Robolectric and checks it only through its public
 * calls. Each test first calls createTable for a pair of user ids. It then saves through
 * saveMessageInfo or saveSendMessage and reads back through the count, time and list getters. The
 * checks cover deduplication of saved messages, paging by time, and the count dropping to zero
 * once the newest page is read. The helpers msg and conversation build input models whose content
 * and plid follow from their ids.
 */
package com.brasanix.forum.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.brasanix.forum.android.db.constant.HeartDBConstant;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.HeartMsgUserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each test uses its own user ids, so that the rows of one do not reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartDBUtilTest {
	private HeartDBUtil heartDBUtil;
	
	@Before
	public void setUp() {
		heartDBUtil = HeartDBUtil.getInstance(RuntimeEnvironment.getApplication());
	}
	
	private static HeartMsgModel msg(long pmid, long sender, long time) {
		HeartMsgModel model = new HeartMsgModel();
		model.setPmid(pmid);
		model.setSender(sender);
		model.setTime(time);
		// Content is derived from pmid, so pmid 1 gives "msg1" and reads can be checked against
		// the id.
		model.setContent("msg" + pmid);
		model.setType("text");
		return model;
	}
	
	private static HeartMsgUserModel conversation(long fromUid, HeartMsgModel... msgs) {
		HeartMsgUserModel userModel = new HeartMsgUserModel();
		userModel.setFromUid(fromUid);
		// plid is fromUid times ten, so user 7 gets conversation 70.
		userModel.setPlid(fromUid * 10);
		// Copied into an ArrayList so the list is modifiable, unlike the fixed-size view
		// Arrays.asList returns.
		userModel.setMsgList(new ArrayList<HeartMsgModel>(Arrays.asList(msgs)));
		return userModel;
	}
	
	@Test
	public void createTableEmptiesTheLegacyTable() {
		// Builds the table TABLE7_1 for pair (7, 1) by hand with one stale row, to check that
		// createTable empties it.
		heartDBUtil.openWriteableDB();
		heartDBUtil.writableDatabase.execSQL("CREATE TABLE TABLE7_1(msgId long)");
		heartDBUtil.writableDatabase.execSQL("INSERT INTO TABLE7_1 VALUES(5)");
		heartDBUtil.closeWriteableDB();
		
		assertTrue(heartDBUtil.createTable(7, 1));
		
		heartDBUtil.openReadableDB();
		Cursor cursor = heartDBUtil.readableDatabase.rawQuery("SELECT * FROM TABLE7_1", null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		heartDBUtil.closeReadableDB();
		assertEquals(0, heartDBUtil.getCacheCountBy2Id(7, 1));
	}
	
	@Test
	public void saveMessageInfoCachesEachMessageOnce() {
		heartDBUtil.createTable(7, 2);
		
		assertTrue(heartDBUtil.saveMessageInfo(2, conversation(7, msg(1, 7, 100), msg(2, 7, 200), msg(3, 7, 300))));
		// pmid 3 repeats from the first save, so the expected total below is 4, not 5.
		assertTrue(heartDBUtil.saveMessageInfo(2, conversation(7, msg(3, 7, 300), msg(4, 7, 400))));
		// A conversation with no messages is expected to report failure.
		assertFalse(heartDBUtil.saveMessageInfo(2, conversation(7)));
		
		assertEquals(4, heartDBUtil.getMsgListCount(7, 2));
		// The cached time follows the newest saved message, here 400.
		assertEquals(400, heartDBUtil.getMsgListTime(7, 2));
		assertEquals(4, heartDBUtil.getCacheCountBy2Id(7, 2));
		// User 8 has no conversation with user 2, so both count and time fall back to 0.
		assertEquals(0, heartDBUtil.getMsgListCount(8, 2));
		assertEquals(0, heartDBUtil.getMsgListTime(8, 2));
	}
	
	@Test
	public void failedSaveLeavesTheDatabaseUsable() {
		// No createTable has run for pair (7, 3) yet, so this save is expected to fail; the steps
		// below check that later calls still work.
		assertFalse(heartDBUtil.saveMessageInfo(3, conversation(7, msg(1, 7, 100), msg(2, 7, 200))));
		
		assertTrue(heartDBUtil.createTable(7, 3));
		assertTrue(heartDBUtil.saveMessageInfo(3, conversation(7, msg(1, 7, 100), msg(2, 7, 200))));
		assertEquals(2, heartDBUtil.getMsgListCount(7, 3));
		assertEquals(2, heartDBUtil.getCacheCountBy2Id(7, 3));
	}
	
	@Test
	public void getTotalCountAddsTheUsersConversations() {
		heartDBUtil.createTable(7, 4);
		heartDBUtil.createTable(8, 4);
		// Pair (7, 40) belongs to another user, so its message must not reach user 4's total of 2
		// + 1 = 3.
		heartDBUtil.createTable(7, 40);
		heartDBUtil.saveMessageInfo(4, conversation(7, msg(1, 7, 100), msg(2, 7, 200)));
		heartDBUtil.saveMessageInfo(4, conversation(8, msg(3, 8, 100)));
		heartDBUtil.saveMessageInfo(40, conversation(7, msg(4, 7, 100)));
		
		assertEquals(3, heartDBUtil.getTotalCount(4));
	}
	
	@Test
	public void saveSendMessageIsReadBackAsSent() {
		heartDBUtil.createTable(7, 5);
		
		// Sender 5 is the owner of the conversation here; a null message is expected to be
		// refused.
		assertTrue(heartDBUtil.saveSendMessage(msg(1, 5, 100), 7, 5));
		assertFalse(heartDBUtil.saveSendMessage(null, 7, 5));
		
		List<HeartMsgModel> list = heartDBUtil.getMessageList(7, 5, 0, 10, HeartDBConstant.SELECT_BEFORE);
		assertEquals(1, list.size());
		assertEquals("msg1", list.get(0).getContent());
		assertEquals(5, list.get(0).getSender());
		assertEquals(1, list.get(0).getSenderType());
	}
	
	@Test
	public void getMessageListPagesOldestFirst() {
		heartDBUtil.createTable(7, 6);
		// pmid 2 comes from user 6, the owner, and the rest from user 7; times run from 100 to
		// 400.
		heartDBUtil.saveMessageInfo(6, conversation(7, msg(1, 7, 100), msg(2, 6, 200), msg(3, 7, 300), msg(4, 7, 400)));
		
		// SELECT_BEFORE from time 300 returns messages 1 and 2 in ascending order and leaves the
		// count at 4.
		List<HeartMsgModel> before = heartDBUtil.getMessageList(7, 6, 300, 10, HeartDBConstant.SELECT_BEFORE);
		assertEquals(Arrays.asList(1L, 2L), pmids(before));
		assertEquals(4, heartDBUtil.getMsgListCount(7, 6));
		
		// Time 0 asks for the newest page: with limit 2 that is messages 3 and 4, still oldest
		// first, and after this read the count is 0.
		List<HeartMsgModel> latest = heartDBUtil.getMessageList(7, 6, 0, 2, HeartDBConstant.SELECT_BEFORE);
		assertEquals(Arrays.asList(3L, 4L), pmids(latest));
		assertEquals(2, latest.get(0).getSenderType());
		assertEquals(0, heartDBUtil.getMsgListCount(7, 6));
		
		heartDBUtil.saveMessageInfo(6, conversation(7, msg(5, 7, 500)));
		// SELECT_AFTER returns only messages strictly later than 300, here 4 and 5, and the count
		// is 0 after reading them.
		List<HeartMsgModel> after = heartDBUtil.getMessageList(7, 6, 300, 10, HeartDBConstant.SELECT_AFTER);
		assertEquals(Arrays.asList(4L, 5L), pmids(after));
		assertEquals(0, heartDBUtil.getMsgListCount(7, 6));
		
		// With no table for pair (8, 6), the result is null rather than an empty list.
		assertNull(heartDBUtil.getMessageList(8, 6, 0, 10, HeartDBConstant.SELECT_BEFORE));
	}
	
	private static List<Long> pmids(List<HeartMsgModel> list) {
		List<Long> pmids = new ArrayList<Long>();
		for (HeartMsgModel model : list) {
			pmids.add(model.getPmid());
		}
		return pmids;
	}
	
	@Test
	public void updateTimeChangesTheCachedTime() {
		heartDBUtil.createTable(7, 7);
		heartDBUtil.saveMessageInfo(7, conversation(7, msg(1, 7, 100)));
		
		// updateTime overwrites the cached time even though 900 is later than any stored message.
		assertTrue(heartDBUtil.updateTime(900, 7, 7));
		assertEquals(900, heartDBUtil.getMsgListTime(7, 7));
	}
}
