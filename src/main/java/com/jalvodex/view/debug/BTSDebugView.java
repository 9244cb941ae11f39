package com.jalvodex.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvodex.util.debug.BTSDebug;

/**
 * Debug panel: shows the state of the debug switches.
 */
public class BTSDebugView extends TextView {
    public BTSDebugView(Context context) {
        super(context);
    }

    public BTSDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Refreshes the panel's text from the current switch states. */
    public void refresh() {
        setText("package: " + getContext().getPackageName()
                + "\ndebug: " + BTSDebug.IsDebug()
                + "\nad log: " + BTSDebug.IsAdLog()
                + "\ncmp: " + BTSDebug.IsCMP()
                + "\nlogcat: " + BTSDebug.IsLogcat()
                + "\nlogcat data: " + BTSDebug.IsLogcatData()
                + "\nlogcat pool: " + BTSDebug.IsLogcatPool());
    }
}
