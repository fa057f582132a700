/*
 * Groups the messages exchanged with one other user, fromUid, under a conversation plid, so they
 * reach the database layer in one call.
 */
package com.brasanix.forum.android.model;

import java.util.List;

/**
 * 
 * Description:与一个用户的私信会话
 */
public class HeartMsgUserModel {
	private long fromUid;
	private long plid;
	private List<HeartMsgModel> msgList;
	
	public long getFromUid() {
		return fromUid;
	}
	
	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}
	
	public long getPlid() {
		return plid;
	}
	
	public void setPlid(long plid) {
		this.plid = plid;
	}
	
	public List<HeartMsgModel> getMsgList() {
		return msgList;
	}
	
	public void setMsgList(List<HeartMsgModel> msgList) {
		this.msgList = msgList;
	}
}
