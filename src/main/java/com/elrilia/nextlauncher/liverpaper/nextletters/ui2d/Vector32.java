package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

/**
 * <br>类描述:包含三个浮点数的坐标点
 * <br>功能详细描述:
 * <br>注意:
 */
public final class Vector32 {
	/**
	 * x坐标位置
	 */
	float x;
	/**
	 * y坐标位置
	 */
	float y;
	/**
	 * z坐标
	 */
	float z;
}
