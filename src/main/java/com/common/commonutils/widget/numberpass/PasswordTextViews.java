/*
 * A password cell that stores the real value and, once it is non-empty, shows a single mask
 * character. The display update and the listener call go through a Handler message rather than
 * running inside the setter.
 */
package com.common.commonutils.widget.numberpass;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class PasswordTextViews extends TextView {
    private final String mask = "*";
    private String text = "";
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * view. The message reads text when it is handled, so quick successive calls report the latest
     * value.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            setText(mask);
            if (listener != null) {
                listener.onTextChanged(text);
            }
        }
    };

    //  设置密码内容
    public void setTextContent(String str) {
        text = str;
        if (!TextUtils.isEmpty(str)) {
            handler.sendEmptyMessage(0);
        } else setText("");
    }
    //  获取密码内容
    public String getTextContent() {
        return text;
    }

    // 构造器
    public PasswordTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //  接口回调，监听text内容变化
    public interface TextChangedListener{
        void onTextChanged(String content);
    }
    //设置监听
    public void setOnTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }
    private TextChangedListener listener;
}
