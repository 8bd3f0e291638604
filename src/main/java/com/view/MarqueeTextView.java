/*
 * Single-line text view that scrolls overlong text as an endless marquee. Because it reports
 * itself as always focused, the marquee runs without the view taking real focus.
 */
package com.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文字（单行，一直处于“获得焦点”状态，文字超长时无限滚动）
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在获得焦点时滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
