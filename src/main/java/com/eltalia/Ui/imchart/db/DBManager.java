package com.eltalia.Ui.imchart.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltalia.Ui.imchart.vo.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user access to the conversation and msgRecord tables. The write and delete methods close the
 * database when they finish, so each call reopens it through the helper.
 */
public class  DBManager {
	Context context;

	ImMessageDB imdbHelper;

	/**
	 * The user id picks the database file, so every user has separate tables.
	 */
	public DBManager(Context conetxt, String userid){
		this.context = conetxt;
		this.imdbHelper = new ImMessageDB(conetxt,userid);

	}
	//================================消息处理===================================
	public void saveConversationList(IMMessage imMessage,int type) {

		// Upserts one conversation row keyed by the group id. With type 0, the sender goes in
		// userId and the receiver in toUserId. Type 1 swaps the two.
		SQLiteDatabase db = imdbHelper.getWritableDatabase();

		if (db.isOpen()) {

			ContentValues values = new ContentValues();
			if(imMessage.getToUserId() != null && type == 0){
				values.put(conversationDao.getColumnId(), imMessage.getGroupId());
				values.put(conversationDao.getColumnUserid(), imMessage.getFromUserId());
				values.put(conversationDao.getColumnTouserid(), imMessage.getToUserId());
			}
			if(imMessage.getFromUserId() != null && type == 1){
				values.put(conversationDao.getColumnId(), imMessage.getGroupId());
				values.put(conversationDao.getColumnUserid(), imMessage.getToUserId());
				values.put(conversationDao.getColumnTouserid(), imMessage.getFromUserId());
			}
			if(imMessage.getSendTime() != null){
				values.put(conversationDao.getColumnTime(), imMessage.getSendTime());
			}
			if (String.valueOf(imMessage.getImMsgType()) != null) {
				values.put(conversationDao.getColumnType(), imMessage.getImMsgType());
			}
			if(imMessage.getContent() != null){
				values.put(conversationDao.getColumnContent(), imMessage.getContent());
			}
			if(imMessage.getMsgId() != null){
				values.put(conversationDao.getColumnMsgid(), imMessage.getMsgId());
			}
			if(imMessage.getHdpurl() != null){
				values.put(conversationDao.getColumnHdurl(), imMessage.getHdpurl());
			}
			if(imMessage.getNickName() != null){
				values.put(conversationDao.getColumnNick(), imMessage.getNickName());
			}
			// A positive msgLen adds one to the stored unread count. Zero or less resets it to 0.
			// Example: a stored 3 with msgLen 1 gives 4, and a missing row counts from 0 to give
			// 1.
			int unreadCount;
			if(imMessage.getMsgLen() > 0){
				Cursor cursor = db.rawQuery("select * from conversation where conversationId=?", new String[]{String.valueOf(imMessage.getGroupId())});
				String unreadcount = "0";
				while (cursor.moveToNext()) {
					unreadcount = cursor.getString(cursor.getColumnIndex("unreadCount"));
				}
				unreadCount = Integer.valueOf(unreadcount)+ 1;
			}else{
				unreadCount = 0;
			}
			values.put(conversationDao.getColumnUnreadcount(),unreadCount);
			// replace deletes any row with the same conversationId before inserting. Columns not
			// put here, such as sumCount and state, or fields skipped because they were null, come
			// back empty.
			db.replace(conversationDao.getTableName(), null, values);
			db.close();
		}

	}

	/**
	 * Inserts one message row. The CID is set only when the user id for the given type (0 or 1) is
	 * present. msgid is the primary key, so a duplicate makes insert return -1 instead of
	 * throwing.
	 */
	public void saveMsgRecordList(IMMessage imMessageVO,int type) {

		SQLiteDatabase db = imdbHelper.getWritableDatabase();

		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			if(imMessageVO.getToUserId() != null && type == 0){
				values.put(msgRecordDao.getColumnMsgCid(), imMessageVO.getGroupId());
				values.put(msgRecordDao.getColumnMsgReceiver(), imMessageVO.getToUserId());
			}
			if(imMessageVO.getFromUserId() != null && type == 1){
				values.put(msgRecordDao.getColumnMsgCid(), imMessageVO.getGroupId());
				values.put(msgRecordDao.getColumnMsgSend(), imMessageVO.getFromUserId());
			}
			if(imMessageVO.getFromUserId() != null && type == 0){
				values.put(msgRecordDao.getColumnMsgSend(), imMessageVO.getFromUserId());
			}
			if(imMessageVO.getToUserId() != null && type == 1){
				values.put(msgRecordDao.getColumnMsgReceiver(), imMessageVO.getToUserId());
			}
			if(imMessageVO.getMsgId() != null){
				values.put(msgRecordDao.getColumnMsgId(), imMessageVO.getMsgId());
			}
			if(imMessageVO.getSendTime() != null){
				values.put(msgRecordDao.getColumnMsgServertime(), imMessageVO.getSendTime());
			}
			if(imMessageVO.getContent() != null){
				values.put(msgRecordDao.getColumnMsgText(), imMessageVO.getContent());
			}
			if(String.valueOf(imMessageVO.getImMsgType()) != null){
				values.put(msgRecordDao.getColumnMsgType(), imMessageVO.getImMsgType());
			}
			if(imMessageVO.getFileId() != null){
				values.put(msgRecordDao.getColumnMsgUrl(), imMessageVO.getFileId());
			}
			// Extras are kept in the state column, and the list readers hand them back through
			// setExtras.
			if(imMessageVO.getExtras() != null){
				values.put(msgRecordDao.getColumnMsgState(),imMessageVO.getExtras());
			}
			// The 0/1 type flag is kept apart from msgType and returned by the readers through
			// setType.
			values.put(msgRecordDao.getColumnMsgTtype(),type);
			db.insert(msgRecordDao.getTableName(), null, values);
			db.close();
		}

	}

	/**
	 * 获取所有会话
	 */
	public List<IMMessage> getContactList() {
		// Conversations are sorted by msgId descending as TEXT, so "9" sorts above "10". The
		// unread count comes back in msgLen.
		SQLiteDatabase db = imdbHelper.getReadableDatabase();
		List<IMMessage> imMessageList = new ArrayList<IMMessage>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from conversation order by msgId desc", null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnId()));
				String context = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnContent()));
				String time  = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnTime()));
				String nickname = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnNick()));
				String hdurl = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnHdurl()));
				String touserid = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnTouserid()));
				String userid = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnUserid()));
				String unreadcount = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnUnreadcount()));
				String type = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnType()));
				IMMessage imMessage = new IMMessage();
				imMessage.setFromUserId(userid);
				imMessage.setToUserId(touserid);
				imMessage.setId(id);
				imMessage.setContent(context);
				imMessage.setSendTime(time);
				imMessage.setHdpurl(hdurl);
				imMessage.setNickName(nickname);
				// The stored message type is returned through setType, not setImMsgType.
				imMessage.setType(type);
				imMessage.setMsgLen(Integer.parseInt(unreadcount));
				imMessageList.add(imMessage);
			}
			cursor.close();
		}
		return imMessageList;
	}

	/**
	 * 获取聊天对象基本信息
	 */
	public HeadName getPerson(String id) {
		SQLiteDatabase db = imdbHelper.getReadableDatabase();
		HeadName headName = new HeadName();
		if (db.isOpen()) {
			// With no matching conversation this returns an empty HeadName, never null.
			Cursor cursor = db.rawQuery("select nickName,hdUrl,msgId from conversation where conversationId =?", new String[]{String.valueOf(id)});
			while (cursor.moveToNext()) {
				String nickname = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnNick()));
				String hdurl = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnHdurl()));
				String msgid = cursor.getString(cursor.getColumnIndex(conversationDao.getColumnMsgid()));
				headName.setHdpurl(hdurl);
				headName.setNickName(nickname);
				headName.setMsgId(msgid);
			}
			cursor.close();
		}
		return headName;
	}

	/**
	 * Holds the nickName, hdUrl and msgId columns of one conversation row.
	 */
	public class HeadName{
		String nickName;
		String hdpurl;
		String msgId;

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getHdpurl() {
			return hdpurl;
		}

		public void setHdpurl(String hdpurl) {
			this.hdpurl = hdpurl;
		}
	}

	/**
	 * Returns at most 15 messages of one conversation, newest first. Ties in serverTime are
	 * ordered by msgid.
	 */
	public List<IMMessage> getMsgList(String id) {
		SQLiteDatabase db = imdbHelper.getReadableDatabase();
		List<IMMessage> imMessagelist = new ArrayList<IMMessage>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from msgRecord where CID =? order by serverTime desc, msgid desc limit 15", new String[]{String.valueOf(id)});
			while (cursor.moveToNext()) {

				String context = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgText()));
				String time  = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgServertime()));
				String cid = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgCid()));
				String send = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgSend()));
				String msgtype = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgType()));
				String fileid = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgUrl()));
				String msgid = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgId()));
				String voicetime = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgState()));
				String type = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgTtype()));

				IMMessage imMessage = new IMMessage();
				imMessage.setType(type);
				imMessage.setContent(context);
				imMessage.setSendTime(time);
				// The CID goes into toUserId. The receiver column is not read back.
				imMessage.setToUserId(cid);
				imMessage.setFromUserId(send);
				imMessage.setImMsgType(Integer.parseInt(msgtype));
				imMessage.setFileId(fileid);
				imMessage.setMsgId(msgid);
				imMessage.setExtras(voicetime);
				imMessagelist.add(imMessage);
			}
			cursor.close();
		}
		return imMessagelist;
	}

	/**
	 * Returns the next 15 messages whose msgid is below the given one. msgid is TEXT, so the
	 * comparison is by string: "100" < "99".
	 */
	public List<IMMessage> getHistoryMsgList(String id,String msgid) {
		SQLiteDatabase db = imdbHelper.getReadableDatabase();
		List<IMMessage> imMessagelist = new ArrayList<IMMessage>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from msgRecord where CID =? and msgid < ? order by serverTime desc, msgid desc limit 15", new String[]{String.valueOf(id), String.valueOf(msgid)});
			while (cursor.moveToNext()) {

				String context = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgText()));
				String time  = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgServertime()));
				String cid = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgCid()));
				String send = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgSend()));
				String msgtype = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgType()));
				String fileid = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgUrl()));
				String Msgid = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgId()));
				String voicetime = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgState()));
				String type = cursor.getString(cursor.getColumnIndex(msgRecordDao.getColumnMsgTtype()));

				IMMessage imMessage = new IMMessage();
				imMessage.setType(type);
				imMessage.setContent(context);
				imMessage.setSendTime(time);
				imMessage.setToUserId(cid);
				imMessage.setFromUserId(send);
				imMessage.setImMsgType(Integer.parseInt(msgtype));
				imMessage.setFileId(fileid);
				imMessage.setMsgId(Msgid);
				imMessage.setExtras(voicetime);
				imMessagelist.add(imMessage);
			}
			cursor.close();
		}
		return imMessagelist;
	}

	/**
	 * Marks a conversation read by setting its unreadCount to 0.
	 */
	public void updateUnReadCount(String id){
		SQLiteDatabase db = imdbHelper.getReadableDatabase();
		if (db.isOpen()) {
			db.execSQL("UPDATE  conversation SET unreadCount=0 WHERE  conversationId =?", new Object[]{String.valueOf(id)});
			db.close();
		}
	}

	/**
	 * Removes the conversation row and every message stored under its CID.
	 */
	public void deleteContacMsg(String id){
		SQLiteDatabase db = imdbHelper.getReadableDatabase();
		if (db.isOpen()) {
			db.execSQL("DELETE FROM conversation WHERE  conversationId =?", new Object[]{String.valueOf(id)});
			db.execSQL("DELETE FROM msgRecord WHERE  CID =?", new Object[]{String.valueOf(id)});
			db.close();
		}
	}
	/**
	 * Empties both tables in this user's database.
	 */
	public void deleteMsg(){
		SQLiteDatabase db = imdbHelper.getReadableDatabase();
		if (db.isOpen()) {
			db.delete("msgRecord", null, null);
			db.delete("conversation", null, null);
			db.close();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {

		// Closes the helper's cached database. A later call to the helper opens it again.
		imdbHelper.close();
	}
}
