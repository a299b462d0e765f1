/*
 * Rotates a list of strings through a TextSwitcher on a timer. Each run of switchTask on a
 * main-looper Handler advances currentIndex modulo the list size, shows that text with a
 * slide-up-and-fade animation, and reposts itself after intervalMillis. When a Lifecycle is given,
 * onPause stops the timer and onResume restarts it. Clicks on the switcher report the list and
 * current index to an optional listener.
 */
package com.zendenor.scaffold.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zendenor.scaffold.R;

import java.util.List;

/**
 * 带动画和定时的文本轮播组件
 * 定时切换文本，使用ViewSwitcher，自带动画特效
 * 支持点击回调
 */
public class TextSwitchBanner
        implements ViewSwitcher.ViewFactory, android.view.View.OnClickListener {

    private static final int ANIMATION_DURATION_MS = 1000;

    private final Context context;
    private final TextSwitcher switcher;
    private final Lifecycle lifecycle;
    private int currentIndex;
    private int intervalMillis = 5000; // 默认定时5秒

    private List<String> texts;
    private AnimationSet outAnimation;
    private AnimationSet inAnimation;

    public TextSwitchBanner(
            Context context, TextSwitcher switcher, Lifecycle lifecycle) {
        this.context = context;
        this.switcher = switcher;
        this.lifecycle = lifecycle;
        setup();
    }

    /**
     * Builds the in and out sets from the switcher's height; before layout the height is 0, so the
     * view is measured with unspecified specs instead. Incoming text slides up from one height
     * below while fading in; outgoing text slides up by one height while fading out, each over
     * 1000 ms.
     */
    private void createAnimations() {
        int height = this.switcher.getHeight();
        if (height <= 0) {
            this.switcher.measure(0, 0);
            height = this.switcher.getMeasuredHeight();
        }

        this.inAnimation = new AnimationSet(true);
        this.outAnimation = new AnimationSet(true);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0.0f
        );

        this.inAnimation.addAnimation(fadeIn);
        this.inAnimation.addAnimation(slideIn);
        this.inAnimation.setDuration(ANIMATION_DURATION_MS);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation slideOut = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -height
        );

        this.outAnimation.addAnimation(fadeOut);
        this.outAnimation.addAnimation(slideOut);
        this.outAnimation.setDuration(ANIMATION_DURATION_MS);
    }

    private void setup() {
        // The factory must be set before setText, because the switcher builds its two child
        // TextViews through makeView; the blank text is set before animations are attached, so it
        // appears without animating.
        this.switcher.setFactory(this);
        this.switcher.setText("");
        createAnimations();
        this.switcher.setInAnimation(this.inAnimation);
        this.switcher.setOutAnimation(this.outAnimation);

        // Without a lifecycle the timer runs only through explicit startAutoSwitch and
        // stopAutoSwitch calls. Field initializers run before the constructor body, so handler and
        // switchTask already exist if addObserver calls onResume at once for a lifecycle that is
        // already resumed.
        if (this.lifecycle != null) {
            this.lifecycle.addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    stopAutoSwitch();
                }

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    startAutoSwitch();
                }
            });
        }
    }

    /**
     * 切换到下一条文本并交给switcher显示
     */
    private void showNextText() {
        // Nothing to switch to while there are fewer than two texts.
        if (texts == null || texts.size() < 2) return;
        // With three texts and currentIndex 2, the index becomes 3 and wraps to 0.
        currentIndex++;
        currentIndex %= texts.size();
        this.switcher.setText(this.texts.get(currentIndex));
    }

    // 定时任务
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // One post keeps the rotation going, since each run reposts itself until
            // stopAutoSwitch removes it; intervalMillis is read on every run, so setIntervalMillis
            // takes effect at the next repost.
            showNextText();
            handler.postDelayed(switchTask, intervalMillis);
        }
    };

    /**
     * Bound to the main looper, so the switcher is updated on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setIntervalMillis(int delayTime) {
        this.intervalMillis = delayTime;
    }

    /**
     * Only stores the list: the index is not reset, no text is shown and the timer is not started,
     * unlike updateTexts. Returns this for chaining.
     */
    public TextSwitchBanner setTexts(List<String> texts) {
        this.texts = texts;
        return this;
    }

    public void startAutoSwitch() {
        // Clearing any pending run first keeps repeated calls, such as onResume after a manual
        // start, from queuing two chains of switchTask.
        stopAutoSwitch();
        handler.postDelayed(switchTask, intervalMillis);
    }

    public void stopAutoSwitch() {
        handler.removeCallbacks(switchTask);
    }

    public void updateTexts(List<String> newTexts) {
        // Null or empty input is ignored and the old list stays. Otherwise the first text is shown
        // at once without animation through setCurrentText and the index restarts at 0; with a
        // single text the timer stays stopped.
        if (newTexts == null || newTexts.size() == 0) return;
        stopAutoSwitch();
        texts = newTexts;
        currentIndex = 0;
        switcher.setCurrentText(newTexts.get(0));
        if (texts.size() > 1) {
            startAutoSwitch(); // 在列表中有两个以上元素时，重新启动定时任务
        }
    }

    @Override
    public View makeView() {
        // Called by the switcher for each of its child views. The second setGravity replaces the
        // first; long text is cut to one line ending in an ellipsis, 14sp, in color c4.
        TextView textView = new TextView(this.context);
        textView.setGravity(Gravity.START);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ContextCompat.getColor(this.context, R.color.c4));
        textView.setTextSize(14);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener or texts; otherwise passes the whole list and the index
        // of the text now shown.
        if (itemClickListener == null) return;
        if (texts == null || texts.size() == 0) return;
        itemClickListener.onItemClick(texts, currentIndex);
    }

    /* -----------------------------------------点击事件----------------------------------------- */
    public interface OnItemClickListener {
        void onItemClick(List<String> strings, int currentIndex);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // A null listener leaves an earlier click listener on the switcher, but onClick then
        // returns early.
        if (itemClickListener != null) {
            switcher.setOnClickListener(this);
        }
    }
}
