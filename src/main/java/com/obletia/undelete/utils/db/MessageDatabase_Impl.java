/*
 * Concrete Room database for message_table. It supplies the open helper, the invalidation tracker,
 * table clearing and a lazily built MessageDaoImpl. RoomOpenHelper drives the delegate:
 * createAllTables runs when the file is first created, and validateMigration compares the real
 * table with the expected columns. onOpen records the open database, starts change tracking and
 * passes the event to every registered callback, including MessageDatabase's populate callback.
 */
package com.obletia.undelete.utils.db;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class MessageDatabase_Impl extends MessageDatabase {
    private volatile MessageDao dao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) declares schema version 1. The first hash string after the delegate is the
        // same one written into room_master_table in createAllTables.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // This schema must match the columns checked in validateMigration() below, or every open throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT, `social` INTEGER NOT NULL, `message` TEXT, `date` TEXT, `seen` INTEGER NOT NULL, `thumb` BLOB)");
                // room_master_table stores the schema identity hash so it can be checked on later
                // opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with the fixed id 42 keeps a single row, so running this again
                // overwrites that row rather than adding another.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"76d2f44bd02a03526299d81324ed1fa1\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only message_table is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `message_table`");
            }


            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mCallbacks may be null, so the loop runs only when callbacks were registered.
                if (MessageDatabase_Impl.this.mCallbacks != null) {
                    int _size = MessageDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                       ((RoomDatabase.Callback)MessageDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The database is stored before tracking starts and before callbacks run, so work
                // started from onOpen runs against this open database.
                MessageDatabase_Impl.this.mDatabase = _db;
                MessageDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MessageDatabase_Impl.this.mCallbacks != null) {
                    int _size = MessageDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)MessageDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Each Column takes name, type, NOT NULL flag and primary-key position. For
                // example, id is INTEGER, NOT NULL and primary-key column 1, while every other
                // column has position 0.
                HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMessageTable = new HashMap(7);
                _columnsMessageTable.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMessageTable.put("user_name", new android.arch.persistence.room.util.TableInfo.Column("user_name", "TEXT", false, 0));
                _columnsMessageTable.put("social", new android.arch.persistence.room.util.TableInfo.Column("social", "INTEGER", true,0));
                _columnsMessageTable.put("message", new android.arch.persistence.room.util.TableInfo.Column("message", "TEXT", false, 0));
                _columnsMessageTable.put("date", new android.arch.persistence.room.util.TableInfo.Column("date", "TEXT", false, 0));
                _columnsMessageTable.put("seen", new android.arch.persistence.room.util.TableInfo.Column("seen", "INTEGER", true, 0));
                _columnsMessageTable.put("thumb", new android.arch.persistence.room.util.TableInfo.Column("thumb", "BLOB", false,0));
                HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMessageTable = new HashSet(0);
                HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesMessageTable = new HashSet(0);
                android.arch.persistence.room.util.TableInfo _infoMessageTable = new android.arch.persistence.room.util.TableInfo("message_table", _columnsMessageTable, _foreignKeysMessageTable, _indicesMessageTable);
                // Reads the columns, foreign keys and indices that actually exist in message_table
                // on disk.
                android.arch.persistence.room.util.TableInfo _existingMessageTable = android.arch.persistence.room.util.TableInfo.read(_db, "message_table");
                // Any difference in a column's name, type, nullability or key position makes the
                // open fail with both layouts in the message.
                if (!_infoMessageTable.equals(_existingMessageTable)) {
                    throw new IllegalStateException("Migration didn't properly handle message_table(com.obletia.undelete.model.Message).\n Expected:\n" + _infoMessageTable + "\n" + " Found:\n" + _existingMessageTable);
                }
            }


        }, "76d2f44bd02a03526299d81324ed1fa1", "ea0acc331601a206cc3cac546f4d36b8");
        // The helper is named after the configured database and uses the RoomOpenHelper above as
        // its callback for create and open events.
        android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        android.arch.persistence.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Only message_table is tracked, so observers are notified only when that table changes.
        return new android.arch.persistence.room.InvalidationTracker(this, new String[]{"message_table"});
    }

    @Override
    public void clearAllTables() {
        // Room asks every database for this; message_table is its only table.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `message_table`");
    }

    @Override
    public MessageDao getMessageDao() {
        // dao is volatile, so this lock-free read sees a fully built instance once another thread
        // has published it; the synchronized block builds it at most once.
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
