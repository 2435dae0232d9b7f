/*
 * Holds the push resolution, default 720x1280, and four preview crop edges that default to zero.
 */
package com.media.zego.publish;

public class PublishStreamInfo
{
	public int publishWidth=720, publishHeight=1280;
											// 推流分辨率
	public int top=0;						// 预览界面上边框
	public int left=0;						// 预览界面左边框
	public int bottom=0;					// 下方向剪切坐标
	public int right=0;					// 右方向剪切坐标
}
