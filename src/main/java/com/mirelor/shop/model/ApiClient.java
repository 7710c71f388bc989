/*
 * Bean for a shop reply that carries a call string, a cart value and a url code, with helpers that
 * read the url as a navigation command.
 */
package com.mirelor.shop.model;

import com.mirelor.common.bean.BaseBean;

public class ApiClient extends BaseBean {

	//url: 0 返回，-1 关闭
	private String call;
	private int cart;
	private String url;
	
	
	public String getCall() {
		return call;
	}
	public int getCart() {
		return cart;
	}
	public String getUrl() {
		return url;
	}
	public boolean hasCart() {
		// Any non-zero value, negatives included, counts as having a cart.
		return cart != 0;
	}
	public boolean isBack(){
		// A missing url is treated as a back command, the same as "0".
		if(url == null){
			return true;
		}
		return this.url.equals("0");
	}
	public boolean isClose(){
		return "-1".equals(this.url);
	}
	public void setCall(String call) {
		this.call = call;
	}
	public void setCart(int cart) {
		this.cart = cart;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// The call field is left out of this text.
		StringBuilder sb=new StringBuilder();
		sb.append("cart:").append(cart);
		sb.append(",url:").append(url);
		return sb.toString();
	}
}
