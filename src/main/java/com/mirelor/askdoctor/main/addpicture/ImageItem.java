/*
 * Serializable record of one device picture, its folder, and whether the user selected it.
 */
package com.mirelor.askdoctor.main.addpicture;

import java.io.Serializable;

/**
 * ImageItem
 */
public class ImageItem implements Serializable {
	public String thumbnailPath;//缩略图路径
	public String path;//图片路径
	public String bucketName;//文件夹名
	public boolean selected = false;// 是否被选择
}
