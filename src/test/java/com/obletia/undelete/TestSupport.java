package com.obletia.undelete;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obletia.undelete.utils.db.MessageDatabase;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app loads and stores on background threads and shows the result on the main looper; tests
 * wait for both here.
 */
public final class TestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /**
     * The database is a process-wide singleton, while each test gets a new application and data
     * folder: closing it after a test lets the next application open its own.
     */
    public static void closeDatabase() throws Exception {
        Field instance = MessageDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ((MessageDatabase) instance.get(null)).close();
        instance.set(null, null);
    }

    /**
     * Room refuses the main thread, which is the test's thread.
     */
    public static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }
}
