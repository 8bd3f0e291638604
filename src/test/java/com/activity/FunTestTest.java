/*
 * Drives the developer page. The first test shows that LogUtils records nothing while the log
 * switch is off. It then writes the log store directly and checks that the log page prints each
 * entry followed by a blank line. It also feeds an exception through CrashHandler and checks that
 * the exception page shows its stack trace. The second test checks that the fragment template
 * swaps two fragments with footer colours following the choice, and that the tab template keeps
 * its three tabs and pager in step both ways.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.activity.template.TemplateFragmentActivity;
import com.activity.template.TemplateTablayoutVpActivity;
import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.google.android.material.tabs.TabLayout;
import com.util.CrashHandler;
import com.util.LogUtils;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 19: the developer page opens the log, the recorded exceptions and the two templates. */
public class FunTestTest extends AppTestBase {

    @Test
    public void logAndExceptionPagesShowWhatWasKept() {
        FunTestActivity funTest = Robolectric.buildActivity(FunTestActivity.class).setup().get();

        //日志开关（ConfigData.LogPageIsOpen）关闭时 LogUtils 不记录；页面显示 SP "log" 中按 LogUtils 格式记下的内容
        LogUtils.print_e("网络请求", "不记录");
        assertEquals("", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.Log, ""));
        // Each entry ends with the log delimiter, which the page shows as a blank line, so two
        // entries give "a" and "b" each followed by an empty line.
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.Log, "网络请求：a=1" + SpUtil.Delimiter.Log + "网络请求：b=2" + SpUtil.Delimiter.Log);
        funTest.findViewById(R.id.tv_fun_3).performClick();
        LogActivity log = follow(funTest);
        assertEquals("网络请求：a=1\n\n网络请求：b=2\n\n", text(log, R.id.tv_content));

        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A no-op default handler is installed only for this call, and the previous one is
        // restored in finally so the swap cannot leak into other tests even if the call throws.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        try {
            CrashHandler.getInstance().init(MyApplication.context);
            // Calling uncaughtException directly records the exception without any thread dying.
            // The recorded trace starts in this test class, which the assertion below checks.
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("开盒失败"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        funTest.findViewById(R.id.tv_fun_2).performClick();
        ExceptionActivity exception = follow(funTest);
        String shown = text(exception, R.id.tv_content);
        assertTrue(shown, shown.contains("java.lang.IllegalStateException: 开盒失败\n\tat com.activity.FunTestTest"));
        // The recorded text ends in a blank line, like the log entries.
        assertTrue(shown, shown.endsWith("\n\n"));
    }

    @Test
    public void templatePagesSwitchFragmentsAndTabs() {
        FunTestActivity funTest = Robolectric.buildActivity(FunTestActivity.class).setup().get();
        funTest.findViewById(R.id.tv_fun_7).performClick();
        TemplateFragmentActivity fragments = follow(funTest);
        fragments.findViewById(R.id.footer_3_linear).performClick();
        idle();
        List<Fragment> added = fragments.getSupportFragmentManager().getFragments();
        // Selecting the second footer adds a second fragment and only hides the first, so exactly
        // two are attached.
        assertEquals(2, added.size());
        assertTrue(added.get(0).isHidden());
        assertTrue(!added.get(1).isHidden() && added.get(1).getView().getVisibility() == View.VISIBLE);
        // The selected footer's text takes _343343 and the others _9999a1.
        assertEquals(fragments.getColor(R.color._343343), ((TextView) fragments.findViewById(R.id.footer_3_text)).getCurrentTextColor());
        assertEquals(fragments.getColor(R.color._9999a1), ((TextView) fragments.findViewById(R.id.footer_1_text)).getCurrentTextColor());
        fragments.findViewById(R.id.footer_1_linear).performClick();
        idle();
        // Switching back adds no third fragment; the same two only swap their hidden state.
        assertEquals(2, fragments.getSupportFragmentManager().getFragments().size());
        assertTrue(!added.get(0).isHidden() && added.get(1).isHidden());

        funTest.findViewById(R.id.tv_fun_9).performClick();
        TemplateTablayoutVpActivity tabs = follow(funTest);
        TabLayout tabLayout = tabs.findViewById(R.id.tablayout_tl);
        ViewPager pager = tabs.findViewById(R.id.viewpage_vp);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("通知", tabLayout.getTabAt(0).getText().toString());
        assertEquals("客户", tabLayout.getTabAt(1).getText().toString());
        assertEquals("部门", tabLayout.getTabAt(2).getText().toString());
        // Clicking a tab moves the pager, and setting the pager selects the tab, so the link works
        // both ways.
        tabLayout.getTabAt(2).view.performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabLayout.getSelectedTabPosition());
    }
}
