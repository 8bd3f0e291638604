package com.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimUtils {
    /**
     * 属性动画X轴平移效果
     * @param obj        需要做动画的对象
     * @param startX     起始x坐标
     * @param endX       结束x坐标
     * @param duration   持续执行时间
     */
    public static ObjectAnimator propertyPanAnimation(
            final View obj, float startX, float endX, long duration){
        ObjectAnimator animX =ObjectAnimator.ofFloat(obj, "translationX", startX, endX);
        animX.setDuration(duration);           // 启动动画
        animX.start();
        return animX;
    }

    /**
     * 属性动画Y轴平移效果
     * @param obj        需要做动画的对象
     * @param startY     起始y坐标
     * @param endY       结束y坐标
     * @param duration   持续执行时间
     */
    public static ObjectAnimator propertyVerticalPanAnimation(
            final View obj, float startY, float endY, long duration){
        ObjectAnimator animY =ObjectAnimator.ofFloat(obj, "translationY", startY, endY);
        animY.setDuration(duration);           // 启动动画
        animY.start();
        return animY;
    }

    /**
     * 属性动画透明度动画效果
     * @param obj        需要做动画的对象
     * @param startY     初始透明度
     * @param endY       结束透明度
     * @param duration   持续执行时间
     */
    public static ObjectAnimator propertyTransparencyAnimation(
            final View obj, float startY, float endY, long duration){
        ObjectAnimator animY =ObjectAnimator.ofFloat(obj, "alpha", startY, endY);
        animY.setDuration(duration);
        animY.start();
        return animY;
    }

    /**
     * 属性缩放动画效果
     * @param obj        需要做动画的对象
     * @param startY     初始缩放倍数  值为小数
     * @param endY       最终缩放倍数
     * @param duration   持续执行时间
     */
    public static ObjectAnimator[] propertyScalingAnimation(
            final View obj, float startY, float endY, long duration){
        ObjectAnimator animX =ObjectAnimator.ofFloat(obj, "scaleX", startY, endY);
        animX.setDuration(duration);
        animX.setRepeatCount(2);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        animX.start();

        ObjectAnimator animY =ObjectAnimator.ofFloat(obj, "scaleY", startY, endY);
        animY.setDuration(duration);
        animY.setRepeatCount(2);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.start();
        return new ObjectAnimator[]{animX, animY};
    }

    /**
     * 旋转动画效果
     * @param obj        需要做动画的对象
     * @param startY     初始角度
     * @param endY       结束角度
     * @param duration   持续执行时间
     */
    public static ObjectAnimator propertyRotationAnimation(
            final View obj, float startY, float endY, long duration){
        ObjectAnimator animY =ObjectAnimator.ofFloat(obj, "rotation", startY, endY);
        animY.setDuration(duration);
        animY.start();
        return animY;
    }
}
