/*
 * Shows comment items that slide from right to left across this view. Callers pass JSON objects to
 * enqueue, which wraps each one in a HandlerTask and hands it to a static SerialExecutor that
 * every instance shares. The executor runs the tasks one at a time on AsyncTask's thread pool, and
 * each task posts its JSON to the view's Handler, which builds and animates the item through
 * addBarrageItem. onLayout records the view size that sets each item's start X and random Y.
 * release removes the items and drops the handler, so tasks still queued are discarded.
 */
package com.ixdevia.client.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylara.acsdk.android.R;
import com.cylara.utils.DebugLog;

import java.util.ArrayDeque;
import java.util.Random;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class BarrageView extends FrameLayout {
    public String logTag = BarrageView.class.getSimpleName();
    public Handler handler;
    public int screenWidth;
    public int screenHeight;
    /**
     * Y offset in pixels of the most recent item; getItemRandomY keeps the next item at least 16dp
     * away from it.
     */
    public int lastLine;
    public int maxLines = 4;
    public boolean running;
    public boolean paused = false;
    /**
     * Time in milliseconds that one item takes to cross the view (10 s).
     */
    public long duration = 10 * 1000;
    public long delay = 3 * 1000;
    public boolean loopEnabled = true;

    public LinearInterpolator interpolator;
    public ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Static, so every BarrageView feeds the same serial queue.
     */
    public static final Executor executor = new SerialExecutor();

    @SuppressLint("HandlerLeak")
    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The Handler is built without a Looper argument, so it binds to the thread that
        // constructs the view; it ignores a message whose obj is null.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                JSONObject info = (JSONObject) msg.obj;
                if (info != null) {
                    addBarrageItem(info);
                }
            }
        };
    }

    /**
     * Draws random Y values until one differs from lastLine by at least minSpace. The range is
     * minSpace to height - 60dp + minSpace - 1; for example, at density 3 with height 1920 px this
     * gives 48 to 1787 px. Before the first layout 1920 is assumed.
     */
    private float getItemRandomY() {
        int minSpace = util.CommonUtils.dp2px(getContext(), 16);
        int pp = util.CommonUtils.dp2px(getContext(), 60);
        int line = lastLine;
        while (Math.abs(line - lastLine) < minSpace) {
            line = new Random().nextInt((screenHeight == 0 ? 1920 : screenHeight) - pp) + minSpace;
        }
        lastLine = line;

        DebugLog.debug(logTag, "lastLine == " + lastLine);


        return line;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // The size is read in a posted Runnable so that it is taken after the layout pass; zero
        // sizes fall back to 1080x1920.
        post(new Runnable() {

            @Override
            public void run() {

                screenWidth = getWidth();
                screenHeight = getHeight();

                if (screenWidth == 0) screenWidth = 1080;

                if (screenHeight == 0) screenHeight = 1920;

            }
        });

    }

    //增加到消息队列
    public void enqueue(JSONObject job) {

        // Items are posted to the handler in the order they are enqueued, whichever thread calls
        // this.
        executor.execute(new HandlerTask(job));

    }

    //开启弹幕进入到布局
    private void addBarrageItem(JSONObject info) {

        // 从layout中实例化弹幕item布局
        final View item = LayoutInflater.from(getContext()).inflate(R.layout.barrage_item_layout, null);

        //布局参数
        if (itemLayoutParams == null)
            itemLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(itemLayoutParams);
        item.setY(getItemRandomY());
        // The item starts at the right edge, just outside the visible area.
        item.setX(screenWidth);

        TextView contentView = (TextView) item.findViewById(R.id.tv_barrage_item);
        ImageView icon = (ImageView) item.findViewById(R.id.iv_barrage_icon);
        TextView ivName = (TextView) item.findViewById(R.id.iv_barrage_name);

        String name = info.optString("name");
        String headerImage = info.optString("headerImage");
        String text = info.optString("text");

        // The default avatar is set first and stays in place when headerImage is empty or is the
        // literal "null".
        icon.setImageResource(util.CommonUtils.getDefaultHeaderRes(getContext()));

        if (!TextUtils.isEmpty(name)) {
            ivName.setText(name + "：");
        }

        if (!TextUtils.isEmpty(headerImage) && !"null".equals(headerImage))
            util.CommonUtils.loadImage(headerImage, icon);


        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }

        addView(item);

        //计算需要滚动的距离
        String text2 = contentView.getText().toString();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();

        // The text is measured with the view's paint so the TextView is as wide as the whole
        // single-line message.
        lp.width = (int) contentView.getPaint().measureText(text2);
        contentView.setLayoutParams(lp);

        if (interpolator == null) interpolator = new LinearInterpolator();
        int viewWidth = item.getWidth();
        // Right after addView the item has not been laid out and reports width 0. measure(0,0)
        // asks for an unspecified size, and if that also gives 0, the measured text width is used.
        if (viewWidth == 0) {
            item.measure(0, 0);
            viewWidth = item.getMeasuredWidth();
        }

        if (viewWidth == 0) {
            viewWidth = lp.width;
        }
        ViewGroup.LayoutParams itemLp = item.getLayoutParams();
        itemLp.width = viewWidth;
        item.setLayoutParams(itemLp);

        // translationX is animated linearly from its current value (set through setX) to
        // -viewWidth, which slides the item left until it is past the left edge.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", -viewWidth);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        // Each item removes itself when its animation ends, so finished items don't pile up as
        // children.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator.cancel();
                item.clearAnimation();
                removeView(item);
            }
        });
        animator.start();

    }


    /**
     * Runs on a pool thread and only forwards its job to the view's handler. When release has
     * already nulled the handler, the job is dropped.
     */
    public class HandlerTask implements Runnable {

        public JSONObject job;

        public HandlerTask(JSONObject job) {
            this.job = job;
        }

        @Override
        public void run() {
            Handler target = getHandler(BarrageView.this);
            if (target == null) {
                return;
            }
            Message message = target.obtainMessage();
            message.obj = job;
            message.sendToTarget();
        }

    }

    //按顺序逐个执行任务
    public static class SerialExecutor implements Executor {
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        public Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that scheduleNext runs in finally, and the queue keeps
            // moving even when a task throws.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // A new task starts at once only when none is active; otherwise the finishing task
            // picks it up.
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Synchronized together with execute, so active and tasks change as one step.
         */
        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    private static Handler getHandler(BarrageView view) {
        return view.handler;
    }

    //清空弹幕并停止消息处理
    public void release() {

        // Nulling the handler makes any HandlerTask that runs later return without posting, and
        // removeCallbacksAndMessages(null) drops the messages already pending.
        running = false;
        removeAllViews();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void destroy() {

        release();
    }

}
