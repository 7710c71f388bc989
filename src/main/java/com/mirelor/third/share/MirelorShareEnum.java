/*
 * Share targets, each pairing the numeric id that popup clicks carry with a string resource for
 * its display name.
 */
package com.mirelor.third.share;

import com.mirelor.R;

public enum MirelorShareEnum {
    SHARE_NONE(0, R.string.share_none),
    SHARE_WECHAT(1, R.string.wechat),
    SHARE_WECAHTMOMENT(2, R.string.wechatmoments),
    SHARE_QZONE(3, R.string.qzone),
    SHARE_QQ(4, R.string.qq),
    SHARE_SINA(5, R.string.sinaweibo),
    SHARE_EMAIL(6, R.string.email);

    private int shareId;
    private int shareNameRes;

    private MirelorShareEnum(int shareId, int shareName) {
        this.shareId = shareId;
        this.shareNameRes = shareName;
    }

    public int getShareId() {
        return this.shareId;
    }

    /**
     * Returns a string resource id, not text; resolve it through Resources to display it.
     */
    public int getShareName() {
        return this.shareNameRes;
    }

    /**
     * Compares the id against each target in turn. Ids 1 to 6 match, and 0, negative or unknown
     * ids such as 7 give SHARE_NONE.
     */
    public static MirelorShareEnum getShareEnumById(int shareId) {
        if (shareId == SHARE_WECHAT.getShareId()) {
            return SHARE_WECHAT;
        }

        if (shareId == SHARE_WECAHTMOMENT.getShareId()) {
            return SHARE_WECAHTMOMENT;
        }

        if (shareId == SHARE_QZONE.getShareId()) {
            return SHARE_QZONE;
        }
        if (shareId == SHARE_QQ.getShareId()) {
            return SHARE_QQ;
        }
        if (shareId == SHARE_SINA.getShareId()) {
            return SHARE_SINA;
        }
        if(shareId == SHARE_EMAIL.getShareId()){
            return SHARE_EMAIL;
        }
        return SHARE_NONE;
    }

}
