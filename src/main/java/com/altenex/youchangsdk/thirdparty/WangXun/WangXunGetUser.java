package com.altenex.youchangsdk.thirdparty.WangXun;

import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomGetUser;

/**
 * 网讯没有账号服务：使用设备的账号(同江苏电信)，设置到AlteNexSDK并上报
 */
public class WangXunGetUser extends JSTelecomGetUser {
}
