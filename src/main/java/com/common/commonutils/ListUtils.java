/*
 * A list counts as empty when it is null or holds no elements.
 */
package com.common.commonutils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List resultList) {
        return resultList == null || resultList.size() == 0;
    }
}
