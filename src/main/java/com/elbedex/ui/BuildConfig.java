package com.elbedex.ui;

/**
 * 自动生成的BuildConfig 用于捕获打包信息
 */
public final class BuildConfig {
  /** 是否debug模式 */
  public static final boolean DEBUG = false;
  /** 应用ID */
  public static final String APPLICATION_ID = "com.melmelor.ui";
  /** 编译模式 */
  public static final String BUILD_TYPE = "release";
  /** 版本名 */
  public static final String VERSION_NAME = "3.2.3";
  /** 版本号 */
  public static final int VERSION_CODE = 62;
  /** 服务器类型 */
  public static final String SERVER_TYPE = "remote";

}
