/*
 * Each startLikeAnimation call adds a new image at the given point, flies it to the top edge along
 * a random cubic Bezier path while it scales up and fades, then removes it. startLikeAnimation
 * must set width, height and imageParams before buildAnimatorSet runs, because calculatePathPoints
 * reads those shared fields. Each call makes its own ImageView and animators, so several images
 * can be in flight at once.
 */
package com.sc.scpet.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sc.scpet.R;

import java.util.Random;

public class Like extends RelativeLayout {
    /**
     * One slot is picked at random for each new image, so all four must be filled by
     * initResources.
     */
    private Drawable[] drawables = new Drawable[4];
    /**
     * One is picked at random per path, so images share the curve shape but move along it at
     * different speeds.
     */
    private Interpolator[] interpolators = new Interpolator[4];

    private Context context;
    /**
     * Params of the image most recently added; calculatePathPoints reads its height to push the
     * first control point below the start.
     */
    private LayoutParams imageParams;
    /**
     * Start x from the latest call, also used as the exclusive bound for every random x on the
     * path.
     */
    private int width;

    /**
     * Start y from the latest call; half of it bounds the random control point heights.
     */
    private int height;

    public Like(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResources();
    }


    /**
     * Runs a 2-second scale group (0.7 to 1.4) together with the path animator.
     */
    private AnimatorSet buildAnimatorSet(final ImageView view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.7f, 1.0f});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.7f, 1.4f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.7f, 1.4f});

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(alpha, scaleX, scaleY);
        animSet.setDuration(2000);

        ValueAnimator bezierValueAnimator = createPathAnimator(view);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playTogether(animSet, bezierValueAnimator);
        finalSet.setTarget(view);
        return finalSet;
    }

    private ValueAnimator createPathAnimator(final ImageView view) {
        PointF[] points = calculatePathPoints(view);
        // Start and end are the animated range, while points 1 and 2 stay fixed inside the
        // evaluator as the curve's control points.
        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator(points[1], points[2]),
                points[0], points[3]);
        bezierValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the view to the curve point and sets its alpha to 1 minus the
                // fraction, ending fully transparent.
                PointF pointF = (PointF) animation.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
                view.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        bezierValueAnimator.setTarget(view);
        bezierValueAnimator.setDuration(2000);
        // The interpolator reshapes t before the evaluator sees it.
        bezierValueAnimator.setInterpolator(interpolators[new Random().nextInt(4)]);
        return bezierValueAnimator;
    }

    /**
     * 把上升过程分解为4个点（起点、两个控制点、终点），供贝塞尔估值器按比例计算坐标
     */
    private PointF[] calculatePathPoints(final ImageView view) {
        // With width 300, height 500 and a 200-pixel image: start is (300, 500); control 1 has y
        // from 250+250+200 to 699, below the start so the path first dips; control 2 has y from 0
        // to 249; end is y 0 with x from 0 to 299.
        PointF[] pointFs = new PointF[4];

        PointF startPoint = new PointF();
        startPoint.x = width;
        startPoint.y = height;
        pointFs[0] = startPoint;

        PointF controlPoint1 = new PointF();
        controlPoint1.x = new Random().nextInt(width);
        //贝塞尔曲线的y轴可以超出屏幕
        controlPoint1.y = new Random().nextInt(height / 2) + height / 2 + imageParams.height;
        pointFs[1] = controlPoint1;

        PointF controlPoint2 = new PointF();
        controlPoint2.x = new Random().nextInt(width);
        controlPoint2.y = new Random().nextInt(height / 2);
        pointFs[2] = controlPoint2;

        PointF endPoint = new PointF();
        endPoint.x = new Random().nextInt(width);
        endPoint.y = 0;
        pointFs[3] = endPoint;
        return pointFs;
    }

    /**
     * Runs once from the constructor, before any animation can index these arrays.
     */
    private void initResources() {
        drawables[0] = getResources().getDrawable(R.mipmap.ic_beauty_like_clicked);
        drawables[1] = getResources().getDrawable(R.mipmap.ic_beauty_like_clicked);
        drawables[2] = getResources().getDrawable(R.mipmap.ic_beauty_like_clicked);
        drawables[3] = getResources().getDrawable(R.mipmap.ic_beauty_like_clicked);

        interpolators[0] = new AccelerateDecelerateInterpolator();
        interpolators[1] = new AccelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new LinearInterpolator();
    }

    public void startLikeAnimation(float x, float y) {
        // width 至少为 1、height 至少为 2，保证随机范围为正
        x = x < 101 ? 101 : x;
        y = y < 102 ? 102 : y;
        // Subtracting 100, half of the 200-pixel image, centres the image on the touch point; a
        // tap at (400, 600) gives width 300 and height 500.
        width = (int) (x - 100);
        height = (int) (y - 100);
        final ImageView imageView = new ImageView(context);
        // Fresh params per call, stored so calculatePathPoints reads this image's height.
        imageView.setLayoutParams(imageParams = new LayoutParams(200, 200));
        imageView.setImageDrawable(drawables[new Random().nextInt(4)]);
        addView(imageView);
        AnimatorSet animSet = buildAnimatorSet(imageView);
        animSet.start();
        // The set runs for 2 seconds, so a listener added just after start still gets its end, and
        // removing the view keeps finished images from piling up.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Like.this.removeView(imageView);
            }
        });
    }
}
