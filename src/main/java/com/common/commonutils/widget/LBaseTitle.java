/*
 * Builds a title bar in code as a FrameLayout with three layers: a full-size RelativeLayout
 * holding a centered single-line title, a left FrameLayout pinned to the start, and a horizontal
 * LinearLayout pinned to the end. initView must be called after construction and before any
 * setter, because it creates the child layouts the other methods use. Buttons are TitleAction
 * objects that build their own views, and the static factories make icon, text, back and close
 * actions.
 */
package com.common.commonutils.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.common.commonutils.utils.ScreenUtils;

import listener.IconClickListener;

/**
 * 标题栏：左侧一个动作、居中的标题（在一个居中排列的 RelativeLayout 里）、右侧若干动作
 */
public class LBaseTitle extends FrameLayout {

    /**
     * 标题栏上的一个按钮，由 createView 生成它的 View
     */
    public abstract static class TitleAction {
        /**
         * The shown factories build a new view on each call, so an action can be added again after
         * a reset.
         */
        public abstract View createView(Context context);
    }

    private RelativeLayout titleLayout;
    private TextView titleTextView;
    private FrameLayout leftLayout;
    private LinearLayout rightLayout;
    /**
     * Both margins default to 0 and are read only in setLeftAction, so set them before setting the
     * action.
     */
    private int mLeftActionSize;
    private int mTopActionSize;

    public LBaseTitle(Context context) {
        super(context);
    }

    public void initView() {
        Context context = getContext();
        titleLayout = new RelativeLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleLayout.addView(titleTextView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added first, so it lies under the side layouts; the title is centered across the whole
        // bar, not within the gap between the buttons.
        addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        leftLayout = new FrameLayout(context);
        addView(leftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setLeftAction(TitleAction action) {
        // Any earlier left action is replaced; null just leaves the left side empty.
        leftLayout.removeAllViews();
        if (action != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL);
            params.leftMargin = mLeftActionSize;
            params.topMargin = mTopActionSize;
            leftLayout.addView(action.createView(getContext()), params);
        }
    }

    public void addRightAction(TitleAction action) {
        // Actions are appended in call order, so the first one added sits leftmost; no method here
        // removes them.
        rightLayout.addView(action.createView(getContext()));
    }

    public void setHeight(int height) {
        // Before the bar is attached it has no layout params, so match-width params are created;
        // after that, the existing params keep their width and type and only the height changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * 左侧动作的左边距
     */
    public void setmLeftActionSize(int leftActionSize) {
        this.mLeftActionSize = leftActionSize;
    }

    /**
     * 左侧动作的上边距
     */
    public void setmTopActionSize(int topActionSize) {
        this.mTopActionSize = topActionSize;
    }

    /**
     * The drawable becomes the view's background with 6dp padding on every side; the text 返回 shows
     * only when the drawable's resource entry name contains "back". The listener runs on each
     * click and must be non-null.
     */
    public static TitleAction iconAction(@DrawableRes final int drawable, final IconClickListener listener) {
        return new TitleAction() {
            @Override
            public View createView(Context context) {
                // The icon's placeholder art under its word (the title bars use only the back icon)
                TextView iconView = new TextView(context);
                int padding = ScreenUtils.dp2px(6);
                iconView.setPadding(padding, padding, padding, padding);
                iconView.setBackgroundResource(drawable);
                iconView.setGravity(Gravity.CENTER);
                iconView.setTextColor(Color.WHITE);
                iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                iconView.setText(context.getResources().getResourceEntryName(drawable).contains("back") ? "返回" : "");
                iconView.setOnClickListener(v -> listener.onIconClick());
                return iconView;
            }
        };
    }

    /**
     * Black 15sp text with 12dp padding on the sides and none at top or bottom, so its height
     * wraps the text and the right layout centers it vertically.
     */
    public static TitleAction textAction(final String text, final Runnable action) {
        return new TitleAction() {
            @Override
            public View createView(Context context) {
                TextView textView = new TextView(context);
                int padding = ScreenUtils.dp2px(12);
                textView.setPadding(padding, 0, padding, 0);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setText(text);
                textView.setOnClickListener(v -> action.run());
                return textView;
            }
        };
    }

    public static TitleAction backAction(final Activity activity) {
        // Goes through the activity's onBackPressed, so the activity's own back handling applies;
        // closeAction calls finish directly.
        return textAction("返回", activity::onBackPressed);
    }

    public static TitleAction closeAction(final Activity activity) {
        return textAction("关闭", activity::finish);
    }
}
