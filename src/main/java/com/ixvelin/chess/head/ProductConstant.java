/*
 * Shared codes for head frame products: the category id used by FrameDao's cat = 1 filter, the tag
 * values loadAllFrame groups by, and purchase result codes.
 */
package com.ixvelin.chess.head;

public class ProductConstant {
    public static final int CATEGORY_HEAD = 1;
    public static final Integer TAG_FREE = 1; // 限时免费
    public static final Integer TAG_STORE = 2; // 商城
    public static final Integer TAG_ACTIVE = 3; // 活动

    public static final int BUY_FAIIL = 3; // 购买失败
    public static final int BUY_CARD_SHORT = 2; // 钱不够
    public static final int BUY_SUCCESS = 1; // 购买成功
}
