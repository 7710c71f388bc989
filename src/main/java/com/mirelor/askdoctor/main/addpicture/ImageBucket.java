/*
 * Plain data holder for one photo album: its name, its image count and its items.
 */
package com.mirelor.askdoctor.main.addpicture;

import java.util.List;

public class ImageBucket {
	/**
	 * 图片的数量
	 */
	public int count = 0;
	/**
	 * ImageItem的集合
	 */
	public List<ImageItem> images;

	/**
	 * 相册的名称
	 */
	public String bucketName;
}
