package com.obletia.undelete.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obletia.undelete.R;
import com.obletia.undelete.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    private MainActivity launch(final int rows) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                RecyclerView.Adapter adapter = MainActivity.recyclerView.getAdapter();
                return adapter != null && adapter.getItemCount() == rows;
            }
        });
        MainActivity.recyclerView.measure(0, 0);
        MainActivity.recyclerView.layout(0, 0, 320, 1000);
        return activity;
    }

    private View row(int position) {
        return MainActivity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchListsTheWelcomeMessage() throws Exception {
        MainActivity activity = launch(1);
        View row = row(0);
        assertEquals(activity.getString(R.string.app_name), text(row, R.id.firstLine));
        assertEquals(activity.getString(R.string.welcome_msg), text(row, R.id.secondLine));
        assertEquals(activity.getString(R.string.moments_ago), text(row, R.id.time));
        assertEquals("1", text(row, R.id.counterView));
    }
}
