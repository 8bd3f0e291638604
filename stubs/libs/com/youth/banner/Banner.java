/*
 * Stand-in for com.youth.banner.Banner (Banner 1.4.x), which no reachable registry serves:
 * a FrameLayout holding an androidx ViewPager that pages through the images it is given,
 * loading each one with the app's ImageLoader. Once started it moves on to the next page every
 * delayTime ms (paused while touched or detached from the window), reports taps with the page
 * position to OnBannerListener and page changes to the ViewPager.OnPageChangeListener.
 * Only NOT_INDICATOR is used by the app, so no indicator is drawn.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean started;

    private final Runnable nextPageTask = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1) {
                // Moving from the last page back to page 0 scrolls back across every page in this
                // stub, whereas Banner 1.4 keeps extra edge pages so the loop continues in one
                // direction.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 应用只用 NOT_INDICATOR，不画指示器
     */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) this.imageUrls.addAll(imageUrls);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    /**
     * 指示器位置；不画指示器，故不起作用
     */
    public Banner setIndicatorGravity(int type) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (this.onPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(this.onPageChangeListener);
        }
        this.onPageChangeListener = onPageChangeListener;
        if (onPageChangeListener != null) {
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * 用已设置的图片建立页面，并开始自动轮播
     */
    public Banner start() {
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0, false);
        started = true;
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        handler.removeCallbacks(nextPageTask);
        if (started && autoPlay) {
            handler.postDelayed(nextPageTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(nextPageTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) onBannerListener.OnBannerClick(position);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
