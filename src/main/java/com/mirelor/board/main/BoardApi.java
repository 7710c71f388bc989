package com.mirelor.board.main;

import com.mirelor.common.net.ApiBase;

/**
 * 公告接口地址
 */
public class BoardApi extends ApiBase {

    /** 主界面公告列表；带上缓存的 "code" 时只在有更新时返回新的列表 */
    public static final String Notice_List = HOST_URL + "notice/list";
}
