/*
 * Implements MessageDao over a RoomDatabase with hand-written SQL and binding code. Inserts go
 * through an EntityInsertionAdapter that binds a DeletedMessage's seven fields to a prepared
 * INSERT. Thumb updates borrow a SharedSQLiteStatement for each call. Both reads run a
 * RoomSQLiteQuery and rebuild each cursor row as a DeletedMessage. Both writes run inside a
 * transaction on the shared database. Both reads close the cursor and release the query in
 * finally, so pooled objects go back even when row mapping throws.
 */
package com.obletia.undelete.utils.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obletia.undelete.model.DeletedMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDaoImpl implements MessageDao {
    /**
     * The database every statement, query and transaction in this class runs on; the adapters
     * built in the constructor are tied to it as well.
     */
    private final RoomDatabase database;
    /**
     * Built once per DAO and reused for every insert, so the INSERT is compiled once rather than
     * on each call.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Hands out one compiled UPDATE; each acquire() must be matched by a release(), or later calls
     * cannot reuse the statement.
     */
    private final SharedSQLiteStatement updateAdapter;

    public MessageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<DeletedMessage>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DeletedMessage message) {
                // Parameter 1 goes through nullif(?, 0) in the query, so an id of 0 becomes NULL
                // and AUTOINCREMENT assigns the next id; for example an id of 0 is stored under a
                // new id, while an id of 5 is stored as 5. A non-zero id that already exists makes
                // INSERT OR ABORT throw.
                statement.bindLong(1, message.getId());
                // Each nullable column is bound with bindNull instead of a string, so a missing
                // user name is stored as SQL NULL.
                if (message.getUserName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, message.getUserName());
                }
                // social and seen are bound as integers with no null check, matching their NOT
                // NULL columns in the schema.
                statement.bindLong(3, message.getSocial());
                if (message.getMessage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, message.getMessage());
                }
                if (message.getDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, message.getDate());
                }
                statement.bindLong(6, message.getSeen());
                // The thumb is stored as a BLOB and may be absent, so NULL is written when there
                // is no image.
                if (message.getThumb() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindBlob(7, message.getThumb());
                }
            }

            @Override
            public String createQuery() {
                // The seven ? placeholders follow the column list in order; bind() above must use
                // the same indexes, 1 for id through 7 for thumb.
                return "INSERT OR ABORT INTO `message_table`(`id`,`user_name`,`social`,`message`,`date`,`seen`,`thumb`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Gives every row of the user the same thumb, ignoring ASCII case.
                return "UPDATE message_table SET thumb = ? WHERE user_name = ? COLLATE NOCASE ";
            }
        };
    }

    @Override
    public void insert(DeletedMessage message) {
        // beginTransaction(), setTransactionSuccessful() and endTransaction() bracket the write.
        // endTransaction() always runs in finally, while setTransactionSuccessful() is reached
        // only if the insert did not throw.
        this.database.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful() is skipped and endTransaction()
            // rolls the row back.
            this.insertAdapter.insert(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateThumb(String name, byte[] data) {
        // The statement is acquired before the transaction opens and released only after
        // endTransaction(), so it stays checked out for the whole write.
        SupportSQLiteStatement statement = this.updateAdapter.acquire();
        this.database.beginTransaction();
        try {
            // Index 1 is thumb and index 2 is the name, in the ? order of the UPDATE. A null data
            // clears thumb. A null name compares as = NULL, which matches no row.
            if (data == null) {
                statement.bindNull(1);
            } else {
                statement.bindBlob(1, data);
            }
            if (name == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, name);
            }
            // The returned row count is not used; a name with no matching rows changes nothing and
            // does not throw.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateAdapter.release(statement);
        }
    }

    @Override
    public List<DeletedMessage> getAll() {
        // The ORDER BY rebuilds the date from the layout dd/MM/yyyy HH:mm:ss as
        // yyyy-MM-ddTHH:mm:ss. That string sorts chronologically only if every stored date uses
        // exactly this layout.
        // max() makes each user's row the one with the latest date.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT  *, max(substr(date,7,4)||'-'||substr(date,4,2)||'-'||substr(date,1,2)||'T'||substr(date,12)) FROM  message_table GROUP BY user_name ORDER BY substr(date,7,4)||'-'||substr(date,4,2)||'-'||substr(date,1,2)||'T'||substr(date,12) DESC", 0);
        // The query runs on the calling thread and blocks it until the cursor is returned.
        Cursor _cursor = this.database.query(_statement);
        try {
            // getColumnIndexOrThrow throws if a column is missing. The extra max(...) result
            // column is never looked up, so it is ignored when rows are mapped.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
            int _cursorIndexOfSocial = _cursor.getColumnIndexOrThrow("social");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
            int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            // Sized from the cursor's row count, which is one entry per user name because of the
            // GROUP BY.
            List<DeletedMessage> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _userNameTmp = _cursor.getString(_cursorIndexOfUserName);
                String _messageTmp = _cursor.getString(_cursorIndexOfMessage);
                String _dateTmp = _cursor.getString(_cursorIndexOfDate);
                int _seenTmp = _cursor.getInt(_cursorIndexOfSeen);
                byte[] _thumbTmp = _cursor.getBlob(_cursorIndexOfThumb);
                // The constructor takes only these five values, so id and social are set
                // afterwards with setters.
                DeletedMessage _item = new DeletedMessage(_userNameTmp, _messageTmp, _dateTmp, _seenTmp, _thumbTmp);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setSocial(_cursor.getInt(_cursorIndexOfSocial));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen even if a row
            // fails to map.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DeletedMessage> getByUserName(String name) {
        // The result is the oldest message first, using the same date rebuild as getAll. A null
        // name binds NULL, and = NULL returns an empty list. Case is ignored for ASCII letters.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT  * FROM  message_table  WHERE user_name = ? COLLATE NOCASE ORDER BY substr(date,7,4)||'-'||substr(date,4,2)||'-'||substr(date,1,2)||'T'||substr(date,12) ASC", 1);
        // The single ? is parameter 1, and the acquire call above reserved exactly one argument
        // for it.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        // Unlike getAll, this query has no GROUP BY, so every stored message of the user comes
        // back.
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
            int _cursorIndexOfSocial = _cursor.getColumnIndexOrThrow("social");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
            int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            // One entry for each matching message, so an unknown name gives an empty list rather
            // than null.
            List<DeletedMessage> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _userNameTmp = _cursor.getString(_cursorIndexOfUserName);
                String _messageTmp = _cursor.getString(_cursorIndexOfMessage);
                String _dateTmp = _cursor.getString(_cursorIndexOfDate);
                int _seenTmp = _cursor.getInt(_cursorIndexOfSeen);
                byte[] _thumbTmp = _cursor.getBlob(_cursorIndexOfThumb);
                DeletedMessage _item = new DeletedMessage(_userNameTmp, _messageTmp, _dateTmp, _seenTmp, _thumbTmp);
                // Same row mapping as getAll; a change to the columns must be made in both loops.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setSocial(_cursor.getInt(_cursorIndexOfSocial));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released even when the loop throws.
            _cursor.close();
            _statement.release();
        }
    }
}
