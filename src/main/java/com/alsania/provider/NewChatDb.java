/*
 * Builds and migrates the chat store in message_info.db at version 12. It holds a conversation
 * table T_newuser, a per-message table T_message and a small Chat_temporary table. A fresh install
 * runs the three create methods, which already include every column the upgrade steps add. An
 * existing install instead walks onUpgrade, where each version threshold adds its columns in turn.
 * Both paths must end with the same columns, so a new column needs an entry in the create builder,
 * a new guarded alter step and a raised version.
 */
package com.alsania.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class NewChatDb extends SQLiteOpenHelper {

    public NewChatDb(Context context) {
        // Raising this version without a matching step in onUpgrade leaves existing installs
        // without the new schema.
        super(context, "message_info.db", null, 12);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        createTableUser(db);

        createTableMessage(db);

        createChatmenuMessage(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are independent ifs, not else-ifs. An install at version 7 runs all five steps
        // in order, while one at version 10 runs only the version 11 and 12 steps.
        if (oldVersion < 8) {
            // isOfficial is added without a default, so existing rows read null. The later columns
            // default to the empty string.
            db.execSQL("alter table T_newuser add isOfficial text");
        }
        if (oldVersion < 9) {
            // The version 9 step adds nickname to T_message only.
            db.execSQL("alter table T_message add nickname text default '' ");
        }
        if (oldVersion < 10) {
            // Both tables get messageKey in the same step, matching the create statements, where
            // each table lists it.
            db.execSQL("alter table T_newuser add messageKey text default '' ");
            db.execSQL("alter table T_message add messageKey text default '' ");
        }
        if (oldVersion < 11) {
            db.execSQL("alter table T_newuser add redirectUrl text default '' ");
            db.execSQL("alter table T_message add redirectUrl text default '' ");
        }
        if (oldVersion < 12) {
            db.execSQL("alter table T_newuser add memeSize text default '' ");
            db.execSQL("alter table T_message add memeSize text default '' ");
        }
    }

    /**
     * Conversation rows are keyed by uid and fuid. The composite index user_uids serves lookups by
     * uid alone or by uid with fuid. The if-not-exists clauses make a repeated run harmless.
     */
    private void createTableUser(SQLiteDatabase db) {
        StringBuilder sbCreate = new StringBuilder(100);
        // By SQLite type-affinity rules, VARCHAR gets text affinity and LONG gets numeric
        // affinity.
        sbCreate.append("CREATE TABLE if not exists ")
                .append("T_newuser").append("(").append("_id").append(
                " INTEGER PRIMARY KEY AUTOINCREMENT" + ",")
                .append("type").append(" INTEGER" + ",")
                .append("nickname").append(" VARCHAR" + ",")
                .append("relation").append(" INTEGER" + ",")
                .append("state").append(" INTEGER" + ",")
                .append("message").append(" TEXT" + ",")
                .append("_from").append(" INTEGER" + ",")
                .append("messageKey").append(" TEXT" + ",")
                .append("notreadnum").append(" INTEGER" + ",")
                .append("fuid").append(" INTEGER" + ",")
                .append("_to").append(" INTEGER" + ",")
                .append("dateline").append(" LONG" + ",")
                .append("uid").append(" INTEGER" + ",")
                .append("avatar").append(" TEXT" + ",")
                .append("redirectUrl").append(" TEXT" + ",")
                .append("memeSize").append(" TEXT" + ",")
                .append("isOfficial").append(" TEXT" + ",")
                .append("gender").append(" INTEGER")
                .append(");");

        db.execSQL(sbCreate.toString());

        StringBuilder sbIndex = new StringBuilder(100);
        sbIndex.append("CREATE INDEX if not exists [user_uids] ON [")
                .append("T_newuser")
                .append("] ([").append("uid").append("], [").append("fuid").append("])");
        db.execSQL(sbIndex.toString());
    }

    /**
     * One row per message. Three indexes serve lookups by uid with _to and _from, ordering by
     * dateline, and lookups by _seq.
     */
    private void createTableMessage(SQLiteDatabase db) {
        StringBuilder sbCreate = new StringBuilder(100);
        // DOUBLE gives latitude and longitude real affinity, and LONG gives dateline and
        // sysdateline numeric affinity.
        sbCreate.append("CREATE TABLE if not exists ")
                .append("T_message").append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT" + ",")
                .append("type").append(" INTEGER" + ",")
                .append("nickname").append(" TEXT" + ",")
                .append("state").append(" INTEGER" + ",")
                .append("message").append(" TEXT" + ",")
                .append("url").append(" TEXT" + ",")
                .append("latitude").append(" DOUBLE" + ",")
                .append("longitude").append(" DOUBLE" + ",")
                .append("_from").append(" INTEGER" + ",")
                .append("_to").append(" INTEGER" + ",")
                .append("dateline").append(" LONG" + ",")
                .append("uid").append(" INTEGER" + ",")
                .append("avatar").append(" TEXT" + ",")
                .append("gender").append(" INTEGER" + ",")
                .append("audioduration").append(" INTEGER" + ",")
                .append("redirectUrl").append(" TEXT" + ",")
                .append("memeSize").append(" TEXT" + ",")
                .append("messageKey").append(" TEXT" + ",")
                .append("thumburl").append(" TEXT" + ",")
                .append("_seq").append(" INTEGER" + ",")
                .append("gift_string").append(" TEXT" + ",")
                .append("sysdateline").append(" LONG")
                .append(");");

        db.execSQL(sbCreate.toString());

        StringBuilder indexU = new StringBuilder(100);
        indexU.append("CREATE INDEX if not exists [message_uids] ON [")
                .append("T_message")
                .append("] ([").append("uid").append("], [").append("_to").append("], [").append("_from").append("])");
        db.execSQL(indexU.toString());

        StringBuilder indexD = new StringBuilder(100);
        indexD.append("CREATE INDEX if not exists [message_dateline] ON [")
                .append("T_message")
                .append("] ([").append("dateline").append("])");
        db.execSQL(indexD.toString());

        StringBuilder indexS = new StringBuilder(100);
        indexS.append("CREATE INDEX if not exists [message_seq] ON [")
                .append("T_message")
                .append("] ([").append("_seq").append("])");
        db.execSQL(indexS.toString());
    }

    /**
     * The table is created with if not exists, like the others, so onCreate can run it without
     * error if the table already exists.
     */
    private void createChatmenuMessage(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder(100);
        // fuid is TEXT here, while uid and money are integers. In T_newuser, fuid is INTEGER.
        builder.append("CREATE TABLE if not exists ")
                .append("Chat_temporary").append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("uid").append(" INTEGER,")
                .append("money").append(" INTEGER,")
                .append("fuid").append(" TEXT)");
        db.execSQL(builder.toString());
    }
}
