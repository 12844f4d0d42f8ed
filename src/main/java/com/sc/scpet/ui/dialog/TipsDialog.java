/*
 * Generic confirm dialog with content text, an optional title, and optional custom labels and
 * colours. OK reports true to the listener, and cancel or close report false, each after
 * dismissing. The constructors store the text, setOkText and setCancelText store the labels, and
 * initViews applies all of it in onCreate, so the setters only take effect if called before the
 * first show. After the content is set, its gravity is adjusted once the text has been laid out.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.sc.scpet.R;

public class TipsDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private OnTipsChoiceListener listener;
    private int okColor;
    private String okLabel;
    private String cancelLabel;
    private TextView cancelText;
    private TextView okText;
    private ImageView closeImage;
    private TextView contentText;
    private TextView titleText;
    /**
     * Colour resource id for the content text; 0, the default from the shorter constructors, keeps
     * the colour from the layout.
     */
    private @ColorRes
    int contentColor;


    /**
     * 双选提示，取消，确认
     */
    public TipsDialog(Context context, String content, OnTipsChoiceListener listener) {
        super(context, R.style.dialog);

        this.context = context;
        this.content = content;
        this.listener = listener;
    }


    /**
     * 双选提示，取消，确认
     * ps:多了一个Title
     */
    public TipsDialog(Context context, String title, String content, OnTipsChoiceListener listener) {
        super(context, R.style.dialog);

        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    /**
     * 双选提示，取消，确认
     * ps:多了一个Title
     *
     * @param contentColor ContentText字体改为该变量对应的颜色
     */
    public TipsDialog(Context context, String title, String content, @ColorRes int contentColor, OnTipsChoiceListener listener) {
        super(context, R.style.dialog);

        this.context = context;
        this.title = title;
        this.content = content;
        this.contentColor = contentColor;
        this.listener = listener;
    }


    private void initViews() {
        contentText = findViewById(R.id.tv_content);
        titleText = findViewById(R.id.tv_title);
        okText = findViewById(R.id.tv_ok);
        cancelText = findViewById(R.id.cancel);
        closeImage = findViewById(R.id.iv_close);

        okText.setOnClickListener(this::onOkClick);
        cancelText.setOnClickListener(this::onCancelClick);
        closeImage.setOnClickListener(this::onCloseClick);

        if (okColor != 0) {
            okText.setTextColor(ContextCompat.getColor(context, okColor));
        }

        contentText.setText(content);
        // Posted because getLayout returns null until the TextView has been laid out, so the line
        // count is only known after layout.
        contentText.post(this::adjustGravity);

        if (contentColor != 0) {
            contentText.setTextColor(ContextCompat.getColor(context, contentColor));
        }

        // An empty or null label keeps the text from the layout.
        if (!TextUtils.isEmpty(okLabel)) {
            okText.setText(okLabel);
        }
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelText.setText(cancelLabel);
        }

        // Without a title, the title view keeps the visibility it has in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    private void onOkClick(View view) {
        // Dismisses before notifying, so the dialog is already closed when the listener runs.
        dismiss();
        if (listener != null) {
            listener.onChoice(this, true);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onChoice(this, false);
        }
    }

    /**
     * Back presses and outside taps dismiss without calling the listener; only the close icon
     * reports false this way.
     */
    private void onCloseClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onChoice(this, false);
        }
    }

    // Single-line content is centered, multi-line content is left-aligned
    private void adjustGravity() {
        // Any failure, such as a still-null layout, is printed and leaves the gravity from the
        // layout unchanged.
        try {
            int lineCount = contentText.getLayout().getLineCount();
            // For example, a lineCount of 1 centres the text and a lineCount of 3 aligns it left.
            if (lineCount == 1) {
                contentText.setGravity(Gravity.CENTER);
            } else {
                contentText.setGravity(Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so calls can be chained before show.
     */
    public TipsDialog setCancelText(String cancelLabel) {
        this.cancelLabel = cancelLabel;
        return this;
    }

    public TipsDialog setOkText(String okLabel) {
        this.okLabel = okLabel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
    }

    public interface OnTipsChoiceListener {
        void onChoice(Dialog dialog, boolean select);
    }
}
