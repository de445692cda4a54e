/*
 * Shared constants: keys for intents and preferences, internal message types, SMS command codes
 * and the contacts query used to read phone numbers and names. It also holds number-formatting
 * markers, map result broadcast keys and security parameter keys.
 */
package com.talletia.retrieve.utils;

import android.provider.ContactsContract;

public class RetrieveConstant {

    public static final String REMOTE_PHONE_NUMBER = "lostPhoneNum"; // 远程控制
                                                                     // 手机号 的key
    public static final String REMOTE_PASSWORD = "funcPassword"; // 远程控制
                                                                // 密码 的key
    public static final String REMOTE_INTERNAL_MSG_TYPE = "Internal_Msg_Type"; // 内部消息类型
                                                                              // key
    public static final int INTERNAL_MSG_TYPE_NULL = 0; // 内部消息无效
    /**
     * Internal message types; 0 marks an invalid message.
     */
    public static final int INTERNAL_MSG_TYPE_REMOTE_CONTROL = 1; // 远程控制
                                                                 // 类型
    public static final int INTERNAL_MSG_TYPE_SEND_PASSWORD_AGAIN = 2; // 启动再次发送密码
                                                                      // 服务

    public static final int AUTH_MAX_TIME = 3; // 最大认证次数
    public static final String REMOTE_SMS_ORDERTYPE = "SMS_Send_OrderType"; // Intent中短信指令类型
                                                                           // 的key
    public static final int ORDER_TYPE_NULL = 0; // 内部指令不存在的状态
    /**
     * SMS command codes run from 1 to 10, and ORDER_TYPE_NULL (0) means no command. Each on/off
     * pair uses adjacent codes, for example lock 1 and unlock 2.
     */
    public static final int ORDER_TYPE_LOCK = 1;// 远程控制 手机锁定 指令
    public static final int ORDER_TYPE_UNLOCK = 2;// 远程控制 手机解锁 指令
    public static final int ORDER_TYPE_ERASE = 3;// 远程控制 擦除数据 指令
    public static final int ORDER_TYPE_MAP = 4;// 远程控制 获取位置 指令
    public static final int ORDER_TYPE_CALL_FORWARD = 5;// 远程控制 拨号呼叫转移指令
    public static final int ORDER_TYPE_CANCEL_CALL_FORWARD = 6;// 远程控制 取消拨号呼叫转移指令
    public static final int ORDER_TYPE_SMS_FORWARD = 7; // 远程控制 短信转移指令
    public static final int ORDER_TYPE_CANCEL_SMS_FORWARD = 8; // 远程控制 取消短信转移指令
    public static final int ORDER_TYPE_ALARM = 9; // 远程控制 闹铃指令
    public static final int ORDER_TYPE_UNALARM = 10; // 远程控制 关闭闹铃指令

    public static final int SUCCESS = 0;// 成功
    public static final String HOST_NAME = "hostName";

    public static final boolean REMOTE_ALARM = true;
    public static final boolean REMOTE_CANCEL_ALARM = false;

    /**
     * The leading slash makes Class.getResourceAsStream look the file up from the classpath root
     * rather than beside the calling class's package.
     */
    public static final String PLATFORM_PROPERTY_PATH = "/PlatformInfo.properties";

    public static final String BACKUP_PASSWROD = "backup_pwd"; // 备份密码 key

    /**
     * Projection for a ContactsContract.Data query. Its order fixes the indexes ID (0), MIMETYPE
     * (1) and DATA1 (2) below; DATA1 matches Phone.NUMBER, which is stored in column data1.
     */
    public static final String[] COLUMNS = new String[]{
            ContactsContract.Data._ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };// 要查询的字段

    public static final String NUMBER_START_FLAG = "<";

    public static final String NUMBER_END_FLAG = ">";

    /**
     * Matches the phone and name rows of one contact; the single ? is bound to the contact id.
     */
    public static final String SELECTION = "mimetype IN ('vnd.android"
            + ".cursor.item/phone_v2','vnd.android.cursor.item/name') AND "
            + "contact_id = ?";

    public static final String NUM_SPLIT_FLAG_LINE = "-";

    public static final String NUM_SPLIT_FlAG_SPACE = " ";

    /**
     * Cursor indexes into COLUMNS, so changing the order of COLUMNS requires changing these too.
     */
    public static final int ID = 0;
    public static final int MIMETYPE = 1;

    public static final int DATA1 = 2;

    public static final String SWITCH_SENDER = "switchsender";

    public static final String KEY = "PLACEHOLDER_KEY_";

    public static final String MAP_RESULT_ACTION = "com.talletia.retrieve.MAP_RESULT";
    public static final String MAP_RESULT = "result";

    public static final String MAP_RESULT_CONTENT = "map_content";

    public static final String SECURITY_ENTRY = "securityEntry";
    public static final String SECURITY_NUMBER = "securityNumber";
    public static final String SECURITY_PARAMTYPE = "securityParamType";
    public static final String SECURITY_PASSWORD = "securityPassword";
}
