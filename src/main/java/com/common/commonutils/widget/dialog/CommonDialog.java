/*
 * Shows a confirm dialog from dialog_common with a content text, an optional title and an optional
 * OK label, and reports which button closed it through DialogButtonListener. The constructors and
 * setOkText only store values; onCreate inflates the layout and initViews copies them into the
 * views, so setOkText must be called before the dialog is first shown to take effect. Both buttons
 * dismiss first and then call the listener, if there is one, with true for OK and false for close.
 */
package com.common.commonutils.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.commonutils.R;

public class CommonDialog extends Dialog {
    private Context context;
    private String title;
    private String content;
    private String okText;
    /**
     * Color resource ids, not color values: they are resolved with ContextCompat.getColor, and 0
     * means keep the layout's color.
     */
    private int okColor;
    private int contentColor;

    private TextView contentView;
    private TextView okView;
    private ImageView closeView;
    private TextView titleView;

    private DialogButtonListener listener;

    /**
     * 点击确定或者取消的回调
     */
    public interface DialogButtonListener {
        /**
         * 两个事件的回调
         *
         * @param isPositiveButton  true点击“确定”，false点击“取消”
         */
        void onButtonClick(Dialog dialog, boolean isPositiveButton);
    }

    public CommonDialog(Context context, String content, DialogButtonListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    public CommonDialog(Context context, String title, String content, DialogButtonListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    public CommonDialog(Context context, String title, String content, int contentColor, DialogButtonListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.contentColor = contentColor;
        this.listener = listener;
    }

    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        titleView = findViewById(R.id.tv_title);
        okView = findViewById(R.id.tv_ok);
        closeView = findViewById(R.id.iv_close);

        okView.setOnClickListener(this::onOkClick);
        closeView.setOnClickListener(this::onCloseClick);


        if (okColor != 0) {
            okView.setTextColor(ContextCompat.getColor(context, okColor));
        }
        contentView.setText(content);
        // Posted rather than called directly because the TextView has no Layout until it has been
        // measured and laid out, and adjustGravity needs its line count.
        contentView.post(this::adjustGravity);

        if (contentColor != 0) {
            contentView.setTextColor(ContextCompat.getColor(context, contentColor));
        }
        if (!TextUtils.isEmpty(okText)) {
            okView.setText(okText);
        }
        // An empty or null title leaves the title view at the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

    }

    private void onOkClick(View view) {
        // The dialog is already dismissed when the listener runs, so the callback receives a
        // closed dialog.
        dismiss();
        if (listener != null) {
            listener.onButtonClick(CommonDialog.this, true);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onButtonClick(CommonDialog.this, false);
        }
    }

    /**
     * 调整文字排版：单行居中，多行靠左
     */
    private void adjustGravity() {
        // getLayout can still be null here, which would throw; the catch only prints the trace and
        // leaves the gravity unchanged.
        try {
            if (contentView.getLayout().getLineCount() == 1) {
                contentView.setGravity(Gravity.CENTER);
            } else {
                contentView.setGravity(Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so it can be chained after a constructor and before show.
     */
    public CommonDialog setOkText(String okText) {
        this.okText = okText;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
