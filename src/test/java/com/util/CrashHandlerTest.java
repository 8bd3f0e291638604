/*
 * Installs a recording default handler, registers CrashHandler over it twice, then sends two
 * exceptions through whatever handler is then the default. Each exception must reach the recording
 * handler exactly once and leave its own record in the stored crash text. The previous default
 * handler is put back in finally.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** CrashHandler records each uncaught exception under SP "ex" and hands it on to the handler it replaced. */
public class CrashHandlerTest extends AppTestBase {

    @Test
    public void recordsEachExceptionAndHandsItOn() {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            CrashHandler.getInstance().init(MyApplication.context);
            CrashHandler.getInstance().init(MyApplication.context);//再次注册不把自己当作原处理器
            // Calling the default handler directly runs CrashHandler without ending the test
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("第一次"));
            RuntimeException second = new RuntimeException("第二次", new NullPointerException("原因"));
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), second);

            assertEquals(2, handedOn.size());
            assertEquals(second, handedOn.get(1));
            // The limit -1 keeps the trailing empty piece: each record ends with the delimiter, so
            // two records split into three parts, the last one empty.
            String[] records = SpUtil.spGet(MyApplication.context, SpUtil.KeyName.Ex, "").split(SpUtil.Delimiter.Ex, -1);
            assertEquals(3, records.length);
            // A timestamp line, then the exception line, then the stack trace; (?s) lets .* span
            // lines.
            assertTrue(records[0], records[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\njava.lang.IllegalStateException: 第一次\n(?s).*"));
            assertTrue(records[1], records[1].contains("java.lang.RuntimeException: 第二次") && records[1].contains("Caused by: java.lang.NullPointerException: 原因"));
            assertEquals("", records[2]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
