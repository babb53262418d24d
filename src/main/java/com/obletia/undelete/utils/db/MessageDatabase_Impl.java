package com.obletia.undelete.utils.db;

import android.arch.b.b.a_2;
import android.arch.b.b.e;
import android.arch.b.b.g;

import java.util.HashMap;
import java.util.HashSet;

public class MessageDatabase_Impl extends MessageDatabase {
    private volatile MessageDao dao;

    @Override
    protected android.arch.b.a.c b(a_2 config) {
        g _openCallback = new g(config, new g.a(1) {
            @Override
            public void b(android.arch.b.a.b _db) {
                // This schema must match the columns checked in e() below, or every open throws.
                _db.c("CREATE TABLE IF NOT EXISTS `message_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT, `social` INTEGER NOT NULL, `message` TEXT, `date` TEXT, `seen` INTEGER NOT NULL, `thumb` BLOB)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"76d2f44bd02a03526299d81324ed1fa1\")");
            }

            @Override
            public void a(android.arch.b.a.b _db) {
                // Only message_table is dropped, and every stored message goes with it.
                _db.c("DROP TABLE IF EXISTS `message_table`");
            }


            @Override
            protected void d(android.arch.b.a.b _db) {
                // The list may be null. In that case no callbacks run.
                if (MessageDatabase_Impl.this.c_3 != null) {
                    int _size = MessageDatabase_Impl.this.c_3.size();

                    for(int _i = 0; _i < _size; ++_i) {
                       ((e.b)MessageDatabase_Impl.this.c_3.get(_i)).a(_db);
                    }
                }

            }

            @Override
            public void c(android.arch.b.a.b _db) {
                MessageDatabase_Impl.this.a_4 = _db;
                MessageDatabase_Impl.this.a(_db);
                if (MessageDatabase_Impl.this.c_3 != null) {
                    int _size = MessageDatabase_Impl.this.c_3.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((e.b)MessageDatabase_Impl.this.c_3.get(_i)).b(_db);
                    }
                }

            }

            @Override
            protected void e(android.arch.b.a.b _db) {
                // There is one entry per column, so the capacity is 7.
                HashMap<String, android.arch.b.b.b.a.a_2> _columnsMessageTable = new HashMap(7);
                // true marks the NOT NULL columns (id, social, seen), and 1 marks the primary key.
                // Both mirror the CREATE TABLE above, and the two must change together.
                _columnsMessageTable.put("id", new android.arch.b.b.b.a.a_2("id", "INTEGER", true, 1));
                _columnsMessageTable.put("user_name", new android.arch.b.b.b.a.a_2("user_name", "TEXT", false, 0));
                _columnsMessageTable.put("social", new android.arch.b.b.b.a.a_2("social", "INTEGER", true,0));
                _columnsMessageTable.put("message", new android.arch.b.b.b.a.a_2("message", "TEXT", false, 0));
                _columnsMessageTable.put("date", new android.arch.b.b.b.a.a_2("date", "TEXT", false, 0));
                _columnsMessageTable.put("seen", new android.arch.b.b.b.a.a_2("seen", "INTEGER", true, 0));
                _columnsMessageTable.put("thumb", new android.arch.b.b.b.a.a_2("thumb", "BLOB", false,0));
                // No foreign keys or indices are expected. Adding any to the table also means
                // listing them here.
                HashSet<android.arch.b.b.b.a.b> _foreignKeysMessageTable = new HashSet(0);
                HashSet<android.arch.b.b.b.a.d> _indicesMessageTable = new HashSet(0);
                android.arch.b.b.b.a _infoMessageTable = new android.arch.b.b.b.a("message_table", _columnsMessageTable, _foreignKeysMessageTable, _indicesMessageTable);
                android.arch.b.b.b.a _existingMessageTable = android.arch.b.b.b.a.a(_db, "message_table");
                // A table whose columns differ in name, type, nullability or key position fails
                // the open with IllegalStateException.
                if (!_infoMessageTable.equals(_existingMessageTable)) {
                    throw new IllegalStateException("Migration didn't properly handle message_table(com.obletia.undelete.model.Message).\n Expected:\n" + _infoMessageTable + "\n" + " Found:\n" + _existingMessageTable);
                }
            }


        }, "76d2f44bd02a03526299d81324ed1fa1", "ea0acc331601a206cc3cac546f4d36b8");
        android.arch.b.a.c.b _sqliteConfig = android.arch.b.a.c.b.a(config.b).a(config.c).a(_openCallback).a();
        android.arch.b.a.c _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.b.b.c c() {
        // message_table is the only table this database declares.
        return new android.arch.b.b.c(this, new String[]{"message_table"});
    }

    @Override
    public MessageDao getMessageDao() {
        // dao is volatile and re-checked under the lock, so at most one MessageDaoImpl exists per
        // database.
        if (dao != null)
            return dao;
        else {
            synchronized(this) {
                if(dao == null) {
                    dao = new MessageDaoImpl(this);
                }
                return dao;
            }
        }
    }

}
