/*
 * Plain mutable holder for one private message, filled by callers before saving and by the
 * database layer when reading back.
 */
package com.brasanix.forum.android.model;

/**
 * 
 * Description:一条私信
 */
public class HeartMsgModel {
	/**
	 * Message id; in the tests, saving the same pmid twice into one conversation stores it once.
	 */
	private long pmid;
	private long plid;
	/**
	 * Ordering key: the tests page and sort messages by this value.
	 */
	private long time;
	private long sender;
	private String content;
	private String type;
	/**
	 * As read back in the tests, 1 marks a message the current user sent and 2 one from the other
	 * side.
	 */
	private int senderType;
	private int status;
	
	public long getPmid() {
		return pmid;
	}
	
	public void setPmid(long pmid) {
		this.pmid = pmid;
	}
	
	public long getPlid() {
		return plid;
	}
	
	public void setPlid(long plid) {
		this.plid = plid;
	}
	
	public long getTime() {
		return time;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public long getSender() {
		return sender;
	}
	
	public void setSender(long sender) {
		this.sender = sender;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public int getSenderType() {
		return senderType;
	}
	
	public void setSenderType(int senderType) {
		this.senderType = senderType;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
}
