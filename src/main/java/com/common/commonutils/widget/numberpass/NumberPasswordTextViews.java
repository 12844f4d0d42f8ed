/*
 * Holds a password cell's value apart from its displayed text. The view's selected state marks
 * whether the cell is filled, and a single optional listener is told when a non-empty value
 * arrives.
 */
package com.common.commonutils.widget.numberpass;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文件描述：定义数字密码管控件...
 */
public class NumberPasswordTextViews extends TextView {
    private MyTextChangedListener listener;
    private String content = "";
    //设置密码
    public void setTextContent(String str) {
        // The value is stored before the check, so empty or null input still replaces the old
        // content.
        content = str;
        // Empty or null input only clears the selection and never calls the listener.
        if (!TextUtils.isEmpty(str)) {
            setSelected(true);
            if (listener != null)
                listener.onTextChanged(content);
        } else setSelected(false);
    }
    //  获取密码
    public String getTextContent() {
        return content;
    }

    public NumberPasswordTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 接口回调，监听text内容变化
    public interface MyTextChangedListener{
        void onTextChanged(String content);
    }

    public void setOnMyTextChangedListener(MyTextChangedListener listener) {
        this.listener = listener;
    }
}
