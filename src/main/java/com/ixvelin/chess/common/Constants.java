package com.ixvelin.chess.common;

/**
 * <p/>
 * 常量参数
 *
 */
public class Constants {

    /** 获取房间战绩成功*/
    public static final int ROOM_RECORD_SUCCESS = 0x110019;
    /** 获取房间战绩失败 */
    public static final int ROOM_RECORD_FAILED = 0x1010019;
    /** 获取房间战绩失败: 无数据 */
    public static final int ROOM_RECORD_FAILED_NODATA = 0x1110019;

    /** 获取当前房间记录成功*/
    public static final int ROUND_RECORD_SUCCESS = 0x11001B;
    /** 获取当前房间记录失败: 无数据*/
    public static final int ROUND_RECORD_FAILED_NODATA = 0x111001B;

}
