package com.mirelor.shop.main.data;

/**
 * 商城/网页页面与 JS 交互时保存的数据对象（页面只创建它，尚无字段）
 */
public class ShopDataHolder {
	public ShopDataHolder() {
	}
}
