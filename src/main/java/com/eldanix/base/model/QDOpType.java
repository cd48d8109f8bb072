/*
 * String constants for operation type names: a user message recall, wallet operations (balance
 * payment, cash-out, red packet opening, refund), group events and friend events. No code in this
 * class reads them.
 */
package com.eldanix.base.model;

public class QDOpType {
    /**
     * User-level counterpart of the group recall value "group_cancelmsg" further down.
     */
    public static final String OT_USER_CANCEL_MSG = "user_cancelmsg";
    //余额密码支付
    public static final String OT_BALANCE_PAY = "balancepwdpay";
    //提现申请
    public static final String OT_CASH_APPLY = "cashoutcombineapply";
    //红包打开
    public static final String OT_ENVELOPE_RECEIVE = "envelope_receive";

    //退款
    public static final String OT_REFUND = "refundquery";


    public static final String OT_GROUP_CREATE = "group_create";
    public static final String OT_GROUP_DELETE = "group_delete";
    public static final String OT_GROUP_USER_LEAVE = "group_userleave";
    /**
     * The constant name and the value differ: OT_GROUP_INVITE carries "group_apply", so search by
     * value when matching incoming types.
     */
    public static final String OT_GROUP_INVITE = "group_apply";
    public static final String OT_GROUP_REMOVE_USER = "group_removeuser";
    /**
     * REMOVE/REMOVED and JOIN/JOINED are separate pairs whose names and values differ by one
     * letter; swapping them changes which event is matched.
     */
    public static final String OT_GROUP_REMOVED_USER = "group_removeduser";
    public static final String OT_GROUP_JOIN_USER = "group_joinuser";
    public static final String OT_GROUP_JOINED_USER = "group_joineduser";
    public static final String OT_GROUP_CREATE_NOTICE = "group_createnotice";
    public static final String OT_GROUP_SET_NICKNAME = "group_setnickname";
    public static final String OT_GROUP_MODIFY_MUTE = "group_modifymute";
    public static final String OT_GROUP_CHANGE_OWNER = "group_changeowner";
    public static final String OT_GROUP_SET_MANAGER = "group_setmanager";
    public static final String OT_GROUP_RENAME = "group_rename";
    public static final String OT_GROUP_APPLY_JOIN = "group_apply_join";//被邀请者同意
    public static final String OT_GROUP_APPLY_REJECT = "group_apply_reject";//被邀请者拒绝
    public static final String OT_GROUP_CANCEL_MSG = "group_cancelmsg";//消息撤回
    /**
     * 好友邀请
     */
    public static final String OT_FRIEND_INVITE = "friend_invite";
    /**
     * 好友响应
     */
    public static final String OT_FRIEND_REPLY = "friend_reply";
    /**
     * 好友删除
     */
    public static final String OT_FRIEND_REMOVED = "friend_removed";
    /**
     * 好友备注
     */
    public static final String OT_FRIEND_NICK = "friend_nick";
}
