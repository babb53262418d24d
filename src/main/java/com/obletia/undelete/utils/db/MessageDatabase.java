/*
 * Declares the Room database for deleted messages and hands out one shared instance, built lazily
 * from the application context. Each time the database is opened, a registered callback starts a
 * background task that inserts a fixed sample message through the DAO.
 */
package com.obletia.undelete.utils.db;

import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.os.AsyncTask;

import com.obletia.undelete.model.DeletedMessage;

public abstract class MessageDatabase extends RoomDatabase {

    public abstract MessageDao getMessageDao();

    //Singleton
    private static MessageDatabase instance;

    public static MessageDatabase getInstance(final Context context) {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads from both building it.
        if (instance == null) {
            synchronized (MessageDatabase.class) {
                if (instance == null) {
                    // getApplicationContext() keeps the singleton from holding on to an Activity
                    // context.
                    instance = android.arch.persistence.room.Room.databaseBuilder(context.getApplicationContext(), MessageDatabase.class,
                            "message_database").addCallback(callback).build();
                }
            }
        }
        return instance;
    }

    private static RoomDatabase.Callback callback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase db) {
            super.onOpen(db);
            // onOpen fires on every open, not just the first creation, so the sample insert runs
            // each time the database is opened.
            new PopulateTask(instance).execute();
        }
    };

    private static class PopulateTask extends AsyncTask<Void, Void, Void> {

        private final MessageDao dao;

        DeletedMessage[] messages = {
                new DeletedMessage("alex", "salut", "12/04/2018 14:45:52", 0, null)
        };

        PopulateTask(MessageDatabase msgDB) {
            dao = msgDB.getMessageDao();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a background thread; each insert opens its own transaction inside
            // MessageDaoImpl.
            for(DeletedMessage msg : messages) {
                dao.insert(msg);
            }
            return null;
        }
    }
}
