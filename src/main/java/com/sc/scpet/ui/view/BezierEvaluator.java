/*
 * Computes points on a cubic Bezier curve for a ValueAnimator: both control points are fixed when
 * the evaluator is built, and each frame the animator supplies the fraction t and the start and
 * end points.
 */
package com.sc.scpet.ui.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {//三阶贝塞尔曲线估值器，按比例算出曲线上的坐标点

    private PointF controlPoint1, controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // Each coordinate blends the four points with weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and
        // t^3, so t=0 returns the start and t=1 the end; at t=0.5 the weights are 0.125, 0.375,
        // 0.375, 0.125.
        PointF convertPoint = new PointF();
        convertPoint.x = startValue.x * (1 - t) * (1 - t) * (1 - t) + 3 * controlPoint1.x * t * (1 - t)
                * (1 - t) + 3 * controlPoint2.x * t * t * (1 - t) + endValue.x * t * t * t;
        convertPoint.y = startValue.y * (1 - t) * (1 - t) * (1 - t) + 3 * controlPoint1.y * t * (1 - t)
                * (1 - t) + 3 * controlPoint2.y * t * t * (1 - t) + endValue.y * t * t * t;
        return convertPoint;
    }
}
