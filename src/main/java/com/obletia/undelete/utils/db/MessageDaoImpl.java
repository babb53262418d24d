package com.obletia.undelete.utils.db;

import android.arch.b.a.f;
import android.arch.b.b.b_2;
import android.arch.b.b.e;
import android.arch.b.b.h;
import android.arch.b.b.i;
import android.database.Cursor;

import com.obletia.undelete.model.DeletedMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDaoImpl implements MessageDao {
    private final e database;
    private final b_2 insertAdapter;
    private final i updateAdapter;

    public MessageDaoImpl(e database) {
        this.database = database;
        // Bind positions 1 to 7 follow the column order in the INSERT string below. Reordering
        // either side breaks the other.
        this.insertAdapter = new b_2<DeletedMessage>(database) {
            @Override
            public void a(f statement, DeletedMessage message) {
                statement.a(1, message.getId());
                if (message.getUserName() == null) {
                    // Only the nullable columns (user_name, message, date, thumb) take a NULL
                    // branch. social and seen are always bound as ints.
                    statement.a(2);
                } else {
                    statement.a(2, message.getUserName());
                }
                statement.a(3, message.getSocial());
                if (message.getMessage() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, message.getMessage());
                }
                if (message.getDate() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, message.getDate());
                }
                statement.a(6, message.getSeen());
                if (message.getThumb() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, message.getThumb());
                }
            }

            @Override
            public String a() {
                // nullif(?, 0) turns id 0 into NULL, so AUTOINCREMENT assigns a new id. A non-zero
                // id is written as given, and a duplicate aborts the insert with an exception.
                return "INSERT OR ABORT INTO `message_table`(`id`,`user_name`,`social`,`message`,`date`,`seen`,`thumb`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new i(database) {

            @Override
            public String a() {
                // LIKE gives every row of a matching user the same thumb, ignoring ASCII case. A
                // name containing % or _ can also match other users.
                return "UPDATE message_table SET thumb = ? WHERE user_name LIKE ? ";
            }
        };
    }

    @Override
    public void insert(DeletedMessage message) {
        // f(), h() and g() bracket the write. g() always runs in finally, while h() is reached
        // only if the insert did not throw.
        this.database.f();
        try {
            this.insertAdapter.a(message);
            this.database.h();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void updateThumb(String name, byte[] data) {
        // This statement is handed back to updateAdapter in finally, also when binding or
        // executing throws.
        f statement = this.updateAdapter.c();
        this.database.f();
        try {
            // Index 1 is thumb and index 2 is the name, in the ? order of the UPDATE. A null data
            // clears thumb. A null name compares as LIKE NULL, which matches no row.
            if (data == null) {
                statement.a(1);
            } else {
                statement.a(1, data);
            }
            if (name == null) {
                statement.a(2);
            } else {
                statement.a(2, name);
            }
            statement.a();
            this.database.h();
        } finally {
            this.database.g();
            this.updateAdapter.a(statement);
        }
    }

    @Override
    public List<DeletedMessage> getAll() {
        // The ORDER BY rebuilds the date from the layout dd/MM/yyyy HH:mm:ss as
        // yyyy-MM-ddTHH:mm:ss. That string sorts chronologically only if every stored date uses
        // exactly this layout.
        h _statement = h.a("SELECT  * FROM  message_table GROUP BY user_name ORDER BY substr(date,7,4)||'-'||substr(date,4,2)||'-'||substr(date,1,2)||'T'||substr(date,12) DESC", 0);
        Cursor _cursor = this.database.a(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
            int _cursorIndexOfSocial = _cursor.getColumnIndexOrThrow("social");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
            int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            List<DeletedMessage> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _userNameTmp = _cursor.getString(_cursorIndexOfUserName);
                String _messageTmp = _cursor.getString(_cursorIndexOfMessage);
                String _dateTmp = _cursor.getString(_cursorIndexOfDate);
                int _seenTmp = _cursor.getInt(_cursorIndexOfSeen);
                byte[] _thumbTmp = _cursor.getBlob(_cursorIndexOfThumb);
                DeletedMessage _item = new DeletedMessage(_userNameTmp, _messageTmp, _dateTmp, _seenTmp, _thumbTmp);
                // The constructor takes no id or social, so both are set afterwards from the row.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setSocial(_cursor.getInt(_cursorIndexOfSocial));
                _result.add(_item);
            }
            return _result;
        } finally {
            // getColumnIndexOrThrow throws if a column is missing. Even then the cursor is closed
            // and the statement released.
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public List<DeletedMessage> getByUserName(String name) {
        // The result is the oldest message first, using the same date rebuild as getAll. A null
        // name binds NULL, and LIKE NULL returns an empty list.
        h _statement = h.a("SELECT  * FROM  message_table  WHERE user_name LIKE ? ORDER BY substr(date,7,4)||'-'||substr(date,4,2)||'-'||substr(date,1,2)||'T'||substr(date,12) ASC", 1);
        if (name == null) {
            _statement.a(1);
        } else {
            _statement.a(1, name);
        }
        Cursor _cursor = this.database.a(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
            int _cursorIndexOfSocial = _cursor.getColumnIndexOrThrow("social");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
            int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
            List<DeletedMessage> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _userNameTmp = _cursor.getString(_cursorIndexOfUserName);
                String _messageTmp = _cursor.getString(_cursorIndexOfMessage);
                String _dateTmp = _cursor.getString(_cursorIndexOfDate);
                int _seenTmp = _cursor.getInt(_cursorIndexOfSeen);
                byte[] _thumbTmp = _cursor.getBlob(_cursorIndexOfThumb);
                DeletedMessage _item = new DeletedMessage(_userNameTmp, _messageTmp, _dateTmp, _seenTmp, _thumbTmp);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setSocial(_cursor.getInt(_cursorIndexOfSocial));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }
}
