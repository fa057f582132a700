package com.brasanix.forum.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brasanix.forum.android.db.constant.HeartDBConstant;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.HeartMsgUserModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description:私信表
 */
public class HeartDBUtil extends BaseHeartDBUtil implements HeartDBConstant{
	private static HeartDBUtil heartDBUtil;
	private Context context;
	
	protected HeartDBUtil(Context context) {
		super(context);
		
	}
	
	public static HeartDBUtil getInstance(Context context){
		if(heartDBUtil == null){
			heartDBUtil = new HeartDBUtil(context);
		}
		
		return heartDBUtil;
	}
	
	public boolean createTable(long fromUid, long userId){
		boolean result = true;
		
		
		try{
			openWriteableDB();
			
			String tableName = "MSG_TABLE"+fromUid+"_"+userId;
			
			String SQL_CREATE_ToMessage_ROW_TABLE = "CREATE TABLE IF NOT EXISTS " +  tableName + 
					"(msgId long primary key,listId long,time long,userId long,content TEXT,type TEXT,senderType integer,status integer);";
			
			writableDatabase.execSQL(SQL_CREATE_ToMessage_ROW_TABLE);
			
			String sql = "select name from sqlite_master where type='table' order by name;";
			Cursor cursor = writableDatabase.rawQuery(sql, null);
			
			
			if(cursor==null){//游标不能为空
                return result;
            }

			if(cursor.moveToFirst()){
				do {
					String tabname = cursor.getString(0);
					if(tabname.equals("TABLE"+fromUid+"_"+userId)){
						writableDatabase.delete(tabname, null, null);
						cursor.close();
						return result;
					}
				}while (cursor.moveToNext());
			}
			cursor.close();
			
		}catch(Exception e){
			e.printStackTrace();
			result = false;
		}finally{
			closeWriteableDB();
		}
		return result;
	}
	
	
	public boolean saveMessageInfo(long myUid, HeartMsgUserModel userModel){
		
		boolean result = false;
		long fromUid = userModel.getFromUid();
		List<HeartMsgModel> msgList = userModel.getMsgList();
		
		//写数据库
		if(msgList ==null || msgList.isEmpty()){
			result = false;
		}else{
			boolean isRollBack = false;
			try{
				openWriteableDB();
				  
				writableDatabase.beginTransaction(); 
				
				int msgCount = msgList.size();
				for(int i=0;i<msgList.size();i++){
					HeartMsgModel heartMsgModel = msgList.get(i);
					ContentValues valuesInfo = new ContentValues();
					
					valuesInfo.put("msgId", heartMsgModel.getPmid());
					valuesInfo.put("listId", userModel.getPlid());
					valuesInfo.put("time", heartMsgModel.getTime());
					valuesInfo.put("userId", heartMsgModel.getSender());
					valuesInfo.put("type", heartMsgModel.getType());
					valuesInfo.put("content", heartMsgModel.getContent());
					if(myUid == heartMsgModel.getSender()){
						valuesInfo.put("senderType", 1);
					}else{
						valuesInfo.put("senderType", 2);
					}
					valuesInfo.put("status", 0);
					
					boolean exists = isRowExisted(writableDatabase, "MSG_TABLE"+fromUid+"_"+myUid, "msgId", heartMsgModel.getPmid()); 
					if(!exists){
						MCLogUtil.e("HeartDBUtil", "msg not exist!" + heartMsgModel.getContent());
						writableDatabase.insertOrThrow("MSG_TABLE"+fromUid+"_"+myUid,null,valuesInfo);
					}else{
						msgCount--;
					}
				}
				
				Cursor cursor = writableDatabase.rawQuery("SELECT * FROM table_heart_msg"
								+ " where fromUid_userId=?",
								new String[] { fromUid + "_" + myUid });

				int tempCount = 0;
				
				if (cursor.moveToFirst()) {
					tempCount = cursor.getInt(cursor.getColumnIndex("msgCount"));
				}
				cursor.close();
				
				int tCount = tempCount + msgCount;
				
				ContentValues values = new ContentValues();
				values.put("msgCount", tCount);
				
				long timeTemp = 0;
				for(int i=msgList.size()-1;i>=0;i--){
					if(msgList.get(i).getSender() != myUid){
						timeTemp = msgList.get(i).getTime();
						break;
					}
				}
				
				if(timeTemp == 0){
					timeTemp = msgList.get(msgList.size()-1).getTime();
				}
				
				values.put("time",  timeTemp);
				boolean existed = isRowExisted(writableDatabase,"table_heart_msg","fromUid_userId",fromUid+"_"+myUid); 
				
				if(!existed){
					values.put("fromUid_userId", fromUid + "_" + myUid);
					
					long isSuccess = writableDatabase.insertOrThrow("table_heart_msg",null,values);
					
					if(isSuccess<=-1){
						isRollBack = true;
					}
				}else{
					
					int isSuccessNum = writableDatabase.update("table_heart_msg", values,"fromUid_userId ='"
							+ fromUid + "_" + myUid+"'",null);
					
					if(isSuccessNum<=0){
						isRollBack = true;
					}

				}
				
				if(isRollBack){
					return false;
				}
				
			}catch(Exception e){
				e.printStackTrace();
				isRollBack = true;
			}finally{
				if(!isRollBack){
					writableDatabase.setTransactionSuccessful();
					result = true;
				}
				writableDatabase.endTransaction();
				closeWriteableDB();
			}
		}
		
		return result;
	}
	
	/**
	 * get user data cache time
	 * @param fromUid
	 * @param userId
	 * @return the cached time of the message list, or 0 when there is none
	 */
	public long getMsgListTime(long fromUid, long userId){
		long result = 0;
		
		Cursor cursor = null;
		
		try{
			
			openReadableDB();
			cursor = readableDatabase.rawQuery("SELECT * FROM table_heart_msg"
					+ " where fromUid_userId=?",
					new String[] { fromUid + "_" + userId});
			if (cursor.moveToFirst()) {
				result = cursor.getLong(cursor.getColumnIndex("time"));
			}
			
		}catch (Exception e) {
			result = 0;
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
			closeReadableDB();
		}
		
		return result;
	}
	
	/**
	 * get user messageUserList cache count
	 * @param fromUid
	 * @param userId
	 * @return 
	 */
	public int getMsgListCount(long fromUid, long userId){
		int result = 0;
		
		Cursor cursor = null;
		
		try{
			
			openReadableDB();
			cursor = readableDatabase.rawQuery("SELECT * FROM table_heart_msg"
					+ " where fromUid_userId=?",
					new String[] { fromUid + "_" + userId});
			if (cursor.moveToFirst()) {
				result = cursor.getInt(cursor.getColumnIndex("msgCount"));
			}
			
		}catch (Exception e) {
			result = 0;
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
			closeReadableDB();
		}
		
		return result;
	}
	
	
	/**
	 * 保存发送的私信信息
	 * 
	 * @param heartMsgModel
	 * @param toUserId
	 * @param userId
	 * @return
	 */
	public boolean saveSendMessage(HeartMsgModel heartMsgModel,long toUserId,long userId){
		if(heartMsgModel == null){
			return false;
		}
		
        try{
        	
        	openWriteableDB();
        	
			ContentValues values = new ContentValues();
			
			values.put("msgId", heartMsgModel.getPmid());
			values.put("listId", heartMsgModel.getPlid());
			values.put("time", heartMsgModel.getTime());
			values.put("userId", userId);
			values.put("type", heartMsgModel.getType());
			values.put("content", heartMsgModel.getContent());
			values.put("senderType", 1);
			values.put("status", heartMsgModel.getStatus());
			
			writableDatabase.insertOrThrow("MSG_TABLE"+toUserId+"_"+userId,null,values);
			
        }catch(Exception e){
        	e.printStackTrace();
        	return false;
        }finally{
			closeWriteableDB();
		}
        
		return true;
	}
	
	/**
	 * 获取接发私信缓存信息
	 * 
	 * @param fromUid
	 * @param userId
	 * @param time
	 * @param count
	 * @param type
	 * @return
	 */
	
	public List<HeartMsgModel> getMessageList(long fromUid, long userId, long time, int count, int type){
		Cursor cursor = null;
		
        List<HeartMsgModel> heartMsgList = new ArrayList<HeartMsgModel>();
        
        boolean isRollBack = false;
        
		try{
			String sql = getSelectSql(fromUid, userId, time, count, type);
			
			openWriteableDB();
			writableDatabase.beginTransaction();
			cursor = writableDatabase.rawQuery(sql, null);
			
			HeartMsgModel heartMsgModel;
			if(cursor.moveToFirst()){
				do {
					heartMsgModel = new HeartMsgModel();
					heartMsgModel.setPlid(cursor.getLong(cursor.getColumnIndex("listId")));
					heartMsgModel.setPmid(cursor.getLong(cursor.getColumnIndex("msgId")));
					heartMsgModel.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					heartMsgModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
					heartMsgModel.setSender(cursor.getLong(cursor.getColumnIndex("userId")));
					heartMsgModel.setSenderType(cursor.getInt(cursor.getColumnIndex("senderType")));
					heartMsgModel.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					
					heartMsgList.add(heartMsgModel);
					
					
				}while(cursor.moveToNext());
				
			}
			
			if(time == 0 || type == SELECT_AFTER){
				ContentValues values = new ContentValues();
				values.put("msgCount", 0);
				
				boolean existed = isRowExisted(writableDatabase,"table_heart_msg","fromUid_userId",fromUid+"_"+userId); 
				
				if(existed){
					
					int isSuccessNum = writableDatabase.update("table_heart_msg", values,"fromUid_userId = '"
							+ fromUid + "_" + userId+"'",null);
					
					if(isSuccessNum<=0){
						heartMsgList.clear();
						
					}
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			isRollBack = true;
			heartMsgList = null;
		}finally{
			if(isRollBack){
				heartMsgList = null;
			}else{
				writableDatabase.setTransactionSuccessful();
			}
			writableDatabase.endTransaction();
			
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
			
			closeWriteableDB();
			
		}
		return heartMsgList;
	}
	
	private String getSelectSql(long toUserId, long userId, long time, int count, int type){
		String selectSqlStr = "";
		
		if(time == 0){
			selectSqlStr = "SELECT * FROM (" + " SELECT * FROM MSG_TABLE"+toUserId+"_"+userId  
					+ " ORDER BY time" 
					+ " DESC LIMIT " + count 
					+" ) ORDER BY time";
		}else if(type == SELECT_BEFORE){
			selectSqlStr = "SELECT * FROM (" + " SELECT * FROM MSG_TABLE"+toUserId+"_"+userId + " WHERE time < " + time
					+ " ORDER BY time" 
					+ " DESC LIMIT " + count 
					+" ) ORDER BY time";
		}else if(type == SELECT_AFTER){
			selectSqlStr = "SELECT * FROM MSG_TABLE"+toUserId+"_"+userId + " WHERE time > " + time
					+ " ORDER BY time";
		}
		
		return selectSqlStr;
	}
	
	
	/**
	 * 
	 * 获取总私信数
	 * 
	 * @return totalCount
	 */
	public int getTotalCount(long userId) {
		int totalCount = 0;

		Cursor cursor = null;
		try {
			openReadableDB();
			cursor = readableDatabase.rawQuery("SELECT * FROM table_heart_msg", null);
			if (cursor.moveToFirst()) {
				do {
					String fromUid_userId = cursor.getString(cursor.getColumnIndex("fromUid_userId"));
					
					MCLogUtil.e("HeartDBUtil", "fromUid_userId="+fromUid_userId+" userId="+userId);
					
					Long uid = Long.valueOf(fromUid_userId.split("_")[1]);
					
					if(uid == userId){
						totalCount = totalCount + cursor.getInt(cursor.getColumnIndex("msgCount"));
					}
					
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			totalCount = 0;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeReadableDB();
		}

		return totalCount;
	}
	
	/**
	 * 
	 * 更新已读私信的时间
	 */
	public boolean updateTime(long time, long toUserId, long userId){
		
        try{
        	
        	openWriteableDB();
        	
			ContentValues values = new ContentValues();
			
			values.put("time", time);
			
			boolean existed = isRowExisted(writableDatabase,"table_heart_msg","fromUid_userId",toUserId+"_"+userId); 
			
			if(existed){
				
				writableDatabase.update("table_heart_msg", values, "fromUid_userId = '"
						+ toUserId + "_" + userId+"'",null);
			}
			
        }catch(Exception e){
        	e.printStackTrace();
        	return false;
        }finally{
			closeWriteableDB();
		}
        
		return true;
	}
	
	/**
	 * 
	 * 根据两个用户id获取缓存个数
	 * 
	 * @param toUserId
	 * @param userId
	 * @return
	 */

	public int getCacheCountBy2Id(long toUserId, long userId) {
		int cacheCount = 0;
		Cursor cursor = null;

		try {
			openReadableDB();
			cursor = readableDatabase.rawQuery("SELECT * FROM MSG_TABLE"+toUserId+"_"+userId, null);
			if (cursor.moveToFirst()) {
				do {

					cacheCount++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			cacheCount = 0;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeReadableDB();
		}

		return cacheCount;
	}
	
}
