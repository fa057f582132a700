/*
 * Holds the SQL text and column names for a message table whose rows store a text sender column, a
 * time and a message count. The create, drop and select statements are built from the same column
 * constants, so renaming a column updates every statement.
 */
package com.brasanix.forum.android.db.constant;

public interface HeartDBConstant {
    public static final String MSG_TABLE = "MSG_TABLE";
    public static final String TABLE = "TABLE";
    public static final int SELECT_BEFORE = 1;
    public static final int SELECT_AFTER = 2;

    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_LIST_ID = "listId";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_FROM_USER_ID = "fromUid";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_SENDER_TYPE = "senderType";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_FROM_USER = "fromUid_userId";
    public static final String COLUMN_COUNT = "msgCount";

    public static final String TABLE_HEART_MSG = "table_heart_msg";
    public static final String DROP_TABLE_MSG = "DROP TABLE " + TABLE_HEART_MSG;
    /**
     * IF NOT EXISTS lets this run on every open without failing once the table is there; the
     * column types are written as long and integer.
     */
    public static final String CREATE_TABLE_MSG = "CREATE TABLE IF NOT EXISTS "
        + TABLE_HEART_MSG
        + "("+COLUMN_FROM_USER
        +" TEXT,"+COLUMN_TIME
        +" long,"+COLUMN_COUNT
        +" integer);";

    /**
     * The single placeholder is bound to the fromUid_userId value, matching rows stored under that
     * exact text.
     */
    public static final String SQL_SELECT_FROM_MSG = "SELECT * FROM " + TABLE_HEART_MSG + " where " + COLUMN_FROM_USER + "=?";
    /**
     * Returns every row rather than a count, so any total must be computed from the rows read.
     */
    public static final String SQL_SELECT_TOTAL_COUNT = "SELECT * FROM " + TABLE_HEART_MSG;
}
