/*
 * Progress dialog that loads its own loading layout when it is created, enlarges the spinner to a
 * 90 dp square in landscape, and can remove the spinner's animated drawable on request.
 */
package com.common.commonutils.net.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.common.commonutils.R;
import com.common.commonutils.utils.PhoneUtils;
import com.common.commonutils.utils.ScreenUtils;

/**
 * <p>
 * 描述：加载中的Loading弹框
 * </p>
 */

public class LoadingDialog extends ProgressDialog {
    private ProgressBar progressBar;


    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initView() {
        setContentView(R.layout.layout_progress_loading);
        progressBar = findViewById(R.id.pb_load);
        if (PhoneUtils.isLandscape()){
            // Replacing the layout params discards whatever size and margins the layout file gave
            // the bar.
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(90.0F),
                    ScreenUtils.dp2px( 90.0F));
            progressBar.setLayoutParams(pbParams);
        }

    }

    /**
     * 清除进度条的动画drawable
     */
    public void clearSpinner() {
        // progressBar is assigned only in initView, which runs from onCreate, so before the dialog
        // is first created this call has no effect.
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
