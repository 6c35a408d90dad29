package com.ixvelin.hall.service.http;

/**
 * <p/>
 * 外协工具类
 */
public class CmdsUtils {

    /**
     * 联系我们
     */
    public static final String CMD_CONTACT= "SFS_EVENT_CONTACT";

}
