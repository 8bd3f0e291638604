/*
 * Schedules one-shot delays, repeating timers, countdowns and timed step sequences on Android
 * Handlers, and records each live handler in a shared singleton so it can be cancelled later. Each
 * scheduling method creates a Handler, sends its first message, then appends the handler and its
 * message codes at the same index of two parallel lists, which handlerDel and handlerDelAll clear.
 * Repeating handlers call back first and then check the registry before re-sending, so cancelling
 * from inside a callback ends the chain.
 */
package com.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 延时、定时工具
 */
public class DelayTimingUtil {

    private static DelayTimingUtil delayTimingUtil;

    private ArrayList<Handler> handlers=new ArrayList<>();//所有定时的集合对象
    private ArrayList<ArrayList<Integer>> handlersWhats=new ArrayList<>();//每个定时Handler正在使用的what集合，下标与handlers一一对应

    private DelayTimingUtil() {
    }

    /**
     * Creates the instance on first call; every later caller gets the same object and so shares
     * one handler registry.
     */
    public static synchronized DelayTimingUtil getInstance() {
        if (delayTimingUtil == null) {
            delayTimingUtil = new DelayTimingUtil();
        }
        return delayTimingUtil;
    }

    //定时/延时回调
    public interface CallListener {
        /**
         * The first argument is elapsed milliseconds for timer, remaining milliseconds for
         * countdown and cumulative milliseconds for timedTask; the second is the segment number
         * for timedTask, otherwise empty.
         */
        void call(String millisUntilFinished,String what);
    }

    /**
     * 删除所有定时对象
     */
    public void handlerDelAll(){
        // Removes every recorded message code from each handler, ignoring exceptions, then empties
        // both lists; a handler already running its message finds itself gone and does not
        // re-send.
        for(int j=0;j<handlers.size();j++){
            for (int i=0;i<handlersWhats.get(j).size();i++){
                try{
                    handlers.get(j).removeMessages(handlersWhats.get(j).get(i));
                }catch (Exception ex){}
            }
        }
        handlers.clear();
        handlersWhats.clear();
    }

    /**
     * 取消一个定时对象
     * @param handler
     */
    public void handlerDel(Handler handler){
        if(null==handler){
            return;
        }
        int index=-1;
        for(int j=0;j<handlers.size();j++){
            // Matches the registered handler whose toString equals the argument's, then cancels
            // and unregisters only that one; an unknown handler is ignored.
            if(handlers.get(j).toString().equals(handler.toString())){
                index=j;
                break;
            }
        }
        if(index==-1){
            return;
        }
        for (int i=0;i<handlersWhats.get(index).size();i++){
            try{
                handlers.get(index).removeMessages(handlersWhats.get(index).get(i));
            }catch (Exception ex){}
        }
        handlers.remove(index);
        handlersWhats.remove(index);
    }

    /**
     * 延时
     * @param delayedMillis 延时时长（毫秒）
     * @param callListener 回调的监听器（回调时机为延时时长到了）
     */
    public Handler delay(long delayedMillis, CallListener callListener){
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callListener.call("","");
                // Unregisters itself once fired; if the callback already called handlerDel, the
                // lookup finds nothing and returns.
                handlerDel(handler);
            }
        }, delayedMillis);
        handlers.add(handler);
        ArrayList<Integer> actionList=new ArrayList<>();
        actionList.add(0);
        handlersWhats.add(actionList);
        return handler;
    }

    /**
     * 将代码调用放到安卓主线程中（此方法用于在其他线程（如子线程等）中调用有关《主线程才可调用的API函数》时候使用）
     * @param activity
     * @param callListener 在callListener.call里的代码在主线程中调用
     */
    public void changeToMainThread(Activity activity, CallListener callListener){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                callListener.call("","");
            }
        });
    }

    /**
     * 定时
     * 停止定时：handlerDel(Handler handler)参数为定时的句柄；intervalMillis为0时回调一次后即停止
     * （注意：Activity界面切换(跳转)时，需要手动停止定时）
     * @param intervalMillis 定时时长（毫秒）
     * @param callListener 回调的监听器（回调时机为间隔时长到了）
     * @param isCutTheMainInterfaceTiming 为true时立即进行首次回调，否则间隔时长后首次回调
     * @return
     */
    public Handler timer(long intervalMillis, final CallListener callListener, boolean isCutTheMainInterfaceTiming){
        final long[] timeLongCount = {0};
        Handler handler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callListener.call(timeLongCount[0] +"","");
                // The callback may have stopped the timer with handlerDel.
                if(!handlers.contains(this)){
                    return;
                }
                // An interval of 0 means one callback, then the timer unregisters itself.
                if(0==intervalMillis){
                    handlerDel(this);
                    return;
                }
                // With 1000 ms the callbacks report 1000, 2000, 3000, or 0, 1000, 2000 when
                // starting immediately.
                sendEmptyMessageDelayed(1, intervalMillis);
                timeLongCount[0]+=intervalMillis;
            }
        };
        handler.sendEmptyMessageDelayed(1,isCutTheMainInterfaceTiming?0:intervalMillis);
        // The count starts at the first message's delay so the first callback reports it: 0 when
        // starting immediately, otherwise intervalMillis.
        timeLongCount[0]+=isCutTheMainInterfaceTiming?0:intervalMillis;
        handlers.add(handler);
        ArrayList<Integer> actionList=new ArrayList<>();
        actionList.add(1);
        handlersWhats.add(actionList);
        return handler;
    }

    /**
     * 倒计时
     * 停止定时：handlerDel(Handler handler)参数为定时的句柄；剩余倒计时不大于0时停止
     * （注意：Activity界面切换(跳转)时，需要手动停止定时）
     * @param intervalMillis 定时时长（毫秒），intervalMillis=0为回调一次后停止倒计时
     * @param callListener 回调的监听器（回调时机为间隔时长到了）
     * @param isCutTheMainInterfaceTiming 为true时立即进行首次回调，否则间隔时长后首次回调
     * @param initialCountDownMillis 初始剩余倒计时
     * @return
     */
    public Handler countdown(final long intervalMillis, final CallListener callListener, boolean isCutTheMainInterfaceTiming, long initialCountDownMillis){
        // With 5000 ms left and a 1000 ms interval, callbacks report 4000 down to 0, or 5000 down
        // to 0 when starting immediately, since the count drops each time a message is sent.
        final long[] timeLongCount = {initialCountDownMillis};
        Handler handler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callListener.call(timeLongCount[0] +"","");
                // The callback may have stopped the countdown with handlerDel.
                if(!handlers.contains(this)){
                    return;
                }
                if(0==intervalMillis){
                    handlerDel(this);
                    return;
                }
                // Stops after the callback that reported 0 or less, so the last value the listener
                // sees is the end of the countdown.
                if(timeLongCount[0]<=0){
                    handlerDel(this);
                    return;
                }
                sendEmptyMessageDelayed(1, intervalMillis);
                timeLongCount[0] -=intervalMillis;
            }
        };
        handler.sendEmptyMessageDelayed(1,isCutTheMainInterfaceTiming?0:intervalMillis);
        timeLongCount[0]-=isCutTheMainInterfaceTiming?0:intervalMillis;
        handlers.add(handler);
        ArrayList<Integer> actionList=new ArrayList<>();
        actionList.add(1);
        handlersWhats.add(actionList);
        return handler;
    }

    /**
     * 定时任务 不可用于异步操作（如：处于UI线程,但还要执行一个异步操作，这样约定的延时毫秒，则无法准确执行）
     * 依次按timelongs中的时长进行回调，全部片段执行完后停止
     * @param timelongs 定时的延时集合
     * @param callListener 回调的监听器 第一个参数为累计的毫秒长整型字符串，第二个参数为当前所处的定时片段序号
     * @param isCutTheMainInterfaceTiming 为true时立即进行首次回调，否则第一个延时后首次回调
     * @return
     */
    public Handler timedTask(final long[] timelongs, final CallListener callListener, boolean isCutTheMainInterfaceTiming) {
        // Index 0 is the cumulative milliseconds, index 1 the number of the segment whose delay
        // runs next.
        final long[] timeLongsCount = {0,0};
        Handler handler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callListener.call(timeLongsCount[0] +"",timeLongsCount[1]+"");
                // The callback may have stopped the task with handlerDel.
                if(!handlers.contains(this)){
                    return;
                }
                // Once the segment number passes the last index, every delay has run and the task
                // unregisters.
                if(Integer.valueOf(timeLongsCount[1]+"")>timelongs.length-1){
                    handlerDel(this);
                    return;
                }
                sendEmptyMessageDelayed(1, timelongs[Integer.valueOf(timeLongsCount[1] +"")]);
                timeLongsCount[0]+= timelongs[Integer.valueOf(timeLongsCount[1] +"")];
                timeLongsCount[1]+=1;
            }
        };
        // For {100, 200} not starting immediately, callbacks are ("100","1") and ("300","2");
        // starting immediately adds ("0","0") first. An empty array throws
        // ArrayIndexOutOfBoundsException unless starting immediately.
        long firstDelay=isCutTheMainInterfaceTiming?0: timelongs[Integer.valueOf(timeLongsCount[1]+"")];
        timeLongsCount[1]+=isCutTheMainInterfaceTiming?0:1;
        handler.sendEmptyMessageDelayed(1,firstDelay);
        timeLongsCount[0]+=firstDelay;
        handlers.add(handler);
        ArrayList<Integer> actionList=new ArrayList<>();
        actionList.add(1);
        handlersWhats.add(actionList);
        return handler;
    }
}
