package com.eltalia.logic.bean.user;

/**
 * 版本更新
 */
public class ApkInfo {
	public String ostype;//Android
	public String version;//1.0.0.1
	public String updateflag;//Update
	public String updatemsg;//更新
	public String updateurl;//安装包下载地址
}
