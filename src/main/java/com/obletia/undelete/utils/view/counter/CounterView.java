package com.obletia.undelete.utils.view.counter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows how many recovered lines a conversation row holds.
 */
public class CounterView extends AppCompatTextView {

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCounter(int count) {
        setText(String.valueOf(count));
    }
}
