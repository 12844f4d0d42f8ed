/*
 * Paging parameters that Gson writes as page and pageSize, with shared page-size constants.
 */
package com.common.commonutils.net.entity;

import com.google.gson.annotations.SerializedName;

public class PageRequest {

    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 15;
    public static final int LARGE_PAGE_SIZE = 100;
    public static final int MAX_PAGE_SIZE = 1000;

    @SerializedName("page")
    public int page;

    @SerializedName("pageSize")
    public int pageSize;

    /**
     * The page is stored as given with no check against FIRST_PAGE, and the page size starts at
     * DEFAULT_PAGE_SIZE, which is 15.
     */
    public PageRequest(int page) {
        this.page = page;
        pageSize = DEFAULT_PAGE_SIZE;
    }

}
