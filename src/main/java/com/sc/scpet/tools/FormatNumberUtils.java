/*
 * Turns a numeric string into a short count label and hides the given view for non-numeric input
 * or values below 100, returning "0" in those cases. Values from 100 to 9999 come back unchanged.
 * Larger values are divided by 10000 or 100000000, cut to at most one decimal, and suffixed with 万
 * or 亿.
 */
package com.sc.scpet.tools;

import android.text.TextUtils;
import android.view.View;

import com.common.commonutils.utils.StringUtils;

import java.math.BigDecimal;

public class FormatNumberUtils {

    static boolean mKbool = true;

    public static String formatNum(View view, String str) {
        if (TextUtils.isEmpty(str)) {
            str="0";
        }
        StringBuffer sb = new StringBuffer();
        boolean isnum = StringUtils.isNumberic(str);
        if (isnum==false){
            view.setVisibility(View.GONE);
            return "0";
        }else {
            try {
                Long vn = Long.valueOf(str);
                if (vn < 100){
                    view.setVisibility(View.GONE);
                    return "0";
                }else {
                    view.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        BigDecimal value = new BigDecimal("1000");
        BigDecimal k = new BigDecimal("10000");
        BigDecimal m = new BigDecimal("100000000");
        BigDecimal v = new BigDecimal(str);

        String mstr = "";
        String repstr = "";
        if (v.compareTo(k) == -1) {
            sb.append(v.toString());
        } else if (v.compareTo(k) == 0 && v.compareTo(k) == 1
                || v.compareTo(m) == -1) {
            sb.append("");
            BigDecimal divideresult = v.divide(k);
            mstr = divideresult.toString();
            repstr = "万";
        }else if (v.compareTo(m) == 0 || v.compareTo(m) == 1) {
            sb.append("");
            BigDecimal divideresult = v.divide(m);
            mstr = divideresult.toString();
            repstr = "亿";
        }

        if (!"".equals(mstr)) {

            int index = mstr.indexOf(".");
            // 没有小数点
            if (index == -1) {
                sb.append(mstr);
                sb.append(repstr);
            } else {
                // Keeps one decimal digit by truncation and drops it when it is zero. For example,
                // 12345 gives 1.2345, shown as 1.2万, while 10500 gives 1.05, shown as 1万.
                if (!mstr.substring(index + 1, index + 2).equals("0")) {
                    sb.append(mstr.substring(0, index + 2));
                    sb.append(repstr);

                } else {
                    //去掉点
                    sb.append(mstr.substring(0, index));
                    sb.append(repstr);
                }
            }
        }

        if (sb.length()==0){
            return "0";
        }



        return sb.toString();

    }

}
