/*
 * Holds the numeric short command codes and short String notice codes, plus a reverse table from
 * each short value to its field name. A static block fills that table by reflection over the
 * public fields when the class is initialised, so getCmdName renders any defined short code by its
 * field name and any other value as a hex string. Adding a public short field is enough to make it
 * nameable.
 */
package com.eldanix.base.util;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Locale;

public class QDCmdCode {

	/**
	 * Codes are short, so every value must fit in -32768 to 32767; the largest here is 1040.
	 * Decimal and hex literals are mixed through the class.
	 */
	public static final short COMMAND_LGN = 5;
	public static final short COMMAND_DTB = 2;
	public static final short CMD_RLG = 9;
	public static final short CMD_NCT = 10;
	public static final short CMD_LBOUT = 12;
	public static final short CMD_LOUT = 13;
	/**
	 * 768 through 772 each belong to exactly one field: COMMAND_SSB, CMD_CST, CMD_ULS, CMD_CLG and
	 * CMD_CGUS, spread over this file.
	 */
	public static final short CMD_CST = 769;
	public static final short CMD_CSU = 116;
	public static final short CMD_CVU = 115;
	public static final short CMD_SEL = 256;
	public static final short CMD_OGA = 258;
	public static final short CMD_OAD = 112;
	public static final short CMD_MRV = 606;

	public static final short CMD_CGUS = 772;

	/**
	 * 600 through 604 run consecutively; 605 is CMD_SMM and 606 is CMD_MRV, declared elsewhere in
	 * this class.
	 */
	public static final short COMMAND_OLF = 600;
	public static final short COMMAND_MSG = 601;
	public static final short COMMAND_RCM = 602;
	public static final short COMMAND_SMR = 603;
	public static final short COMMAND_ACK = 604;

	public static final short CMD_HLG = 16;
	public static final short CMD_HOUT = 17;

	public static final short CMD_PNMSG = 901;

	/**
	 * These are Strings, not shorts, so the name table below holds none of them and getCmdName
	 * cannot return their names.
	 */
	public static final String NOTICE_FRIEND_NREM = "NREM";
	public static final String NOTICE_FRIEND_REM = "REM";
	public static final String NOTICE_FRIEND_NEG = "NEG";
	public static final String NOTICE_FRIEND_REG = "REG";
	public static final String NOTICE_FRIEND_AUI = "AUI";
	public static final String NOTICE_FRIEND_MOV = "MOV";
	public static final String NOTICE_FRIEND_RIG = "RIG";
	public static final String NOTICE_FRIEND_NIVU = "NIVU";
	public static final String NOTICE_FRIEND_NIVR = "NIVR";
	public static final String NOTICE_FRIEND_PIVU = "PIVU";
	public static final String NOTICE_FRIEND_PIVR = "PIVR";
	public static final String NOTICE_FRIEND_NPBU = "NPBU";
	public static final String NOTICE_FRIEND_PPBU = "PPBU";

	public static final short COMMAND_SSB = 768;
	public static final short CMD_ULS = 770;
	public static final short CMD_CLG = 771;

	/**
	 * The values 400 to 416 are split between this group and the COMMAND_G* group further down;
	 * each is used once.
	 */
	public static final short CMD_GGM = 408;
	public static final short CMD_GMR = 257;
	public static final short CMD_OGUA = 259;
	public static final short CMD_GUT = 410;

	public static final short COMMAND_OUT = 11;

	public static final short CMD_PST = 224;

	public static final short COMMAND_AV = 129;

	/**
	 * 200 to 209 are all taken, split between this block and fields lower down such as CMD_GMU,
	 * COMMAND_SUI, CMD_GUP and CMD_SUP.
	 */
	public static final short COMMAND_GAO = 200;
	/**
	 * 用户获取所有群组
	 */
	public static final short COMMAND_GOM = 201;
	/**
	 * 用户获取所有好友
	 */
	public static final short COMMAND_GOUI = 203;
	/**
	 * 待处理的通知信息
	 */
	public static final short COMMAND_GOI = 202;

	public static final short COMMAND_GUI = 205;

	/**
	 * 群组验证请求
	 */
	public static final short COMMAND_GSR = 448;

	public static final short COMMAND_GACK = 449;

	/**
	 * 请求获取已有的群公告
	 */
	public static final short COMMAND_GSMN = 456;

	public static final short COMMAND_GOLF = 464;

	/**
	 * 请求获取Lbs可获得的User List
	 */
	public static final short COMMAND_GLU = 416;

	/**
	 * 412 fills the gap between COMMAND_GSMF (411) and COMMAND_GSN (413), declared below.
	 */
	public static final short COMMAND_GGMF = 412;

	/**
	 * 点名
	 */
	public static final short COMMAND_GON = 672;

	/**
	 * 屏蔽群己屏蔽群组令
	 */
	public static final short COMMAND_SGP = 0x02a2;

	/**
	 * 取消群组屏蔽
	 */
	public static final short COMMAND_SPP = 0x02a1;
	/**
	 * 设置群组屏蔽
	 */
	public static final short COMMAND_GP = 0x02a4;
	/**
	 * 取消好友屏蔽
	 */
	public static final short COMMAND_OP = 0x02a3;

	/**
	 * 0x02a5 is 677, the top of the run 672 to 677 held by COMMAND_GON and the five hex codes from
	 * there to here.
	 */
	public static final short COMMAND_WALLET = 0x02a5;

	/**
	 * 发送自动回复
	 */
	public static final short COMMAND_SLGA = 0x010a;
	/**
	 * 设置头衔
	 */
	public static final short CMD_SUP = 0xd0;
	/**
	 * 删除头衔
	 */
	public static final short CMD_DUC = 0xe3;

	/**
	 * 用户同步列表
	 */
	public static final short COMMAND_GIU = 0x01a1;
	/**
	 * 用户同步列表
	 */
	public static final short COMMAND_GRU = 0x01a2;
	/**
	 * 群组同步列表
	 */
	public static final short COMMAND_GMSG = 0x01a3;

	/**
	 * 群组同步列表
	 */
	public static final short COMMAND_GRM = 0x01a4;

	/**
	 * 群公告同步
	 */
	public static final short CMD_GSC  = 0x75;
	/**
	 * 群文件 群组同步文件信息
	 */
	public static final short CMD_GSSC = 0x76;
	/**
	 * 群文件 洋细信息
	 */
	public static final short CMD_GSI  = 0x77;
	/**
	 * 群文件 群组上传更新文件信息
	 */
	public static final short CMD_SSI  = 0x78;
	/**
	 * 用户获取App下载地址
	 */
	public static final short COMMAND_GET_APP  = 0x0108;

	/**
	 * 用户发起视频会议
	 */
	public static final short COMMAND_SREQ = 0x025f;

	/**
	 * 网络视频会议通告
	 */
	public static final short COMMAND_NTE_AV_MEETING = 0x0339;

	/**
	 * 业务平台网络视频会议回复
	 */
	public static final short COMMAND_SRET = 0x0260;

	/**
	 * 公众微博的公告信息
	 */
	public static final short COMMAND_GBW  = 0x0118;

	/**
	 * 删除群主建立的公众微博的公告信息
	 */
	public static final short COMMAND_CCL = 0x0071;

	/**
	 * 0x0072 is 114, next to COMMAND_CCL at 113. The range 112 to 122 is shared with CMD_OAD,
	 * CMD_CVU, CMD_CSU, the CMD_GSC group and CMD_SOU/CMD_SOUN.
	 */
	public static final short COMMAND_SCL = 0x0072;

	/**
	 *修改公众微博的公告信息
	 */
	public static final short COMMAND_MVU = 0x01FA;
	/**
	 * 邀请好友的通知信息
	 */
	public static final short COMMAND_INVITE_FRIEND = 0x01FB;

	/**
	 * 用户获取群别名
	 */
	public static final short COMMAND_CGR = 0x01F7;

	/**
	 * 邀请好友通知
	 */
	public static final short COMMAND_RNG = 0x01F8;

	/**
	 * 请求白名单
	 */
	public static final short COMMAND_DLG = 0x01F9;

	/**
	 * 授权/拒绝邀请人加为好友
	 */
	public static final short COMMAND_ALLOW_OR_REFUSE_INVITE = 0x01FC;

	/**
	 * 同步位置数据
	 */
	public static final short COMMAND_SUI = 0x00ce;

	/**
	 * 0x00d1 is 209, the last of the consecutive values 200 to 209.
	 */
	public static final short COMMAND_PWD = 0x00d1;

	/**
	 * 取消屏蔽和是否同意通知
	 */
	public static final short COMMAND_GUL = 0x01f4;

	/**
	 *删除好友
	 */
	public static final short COMMAND_DELETE_FRIEND = 0x01FE;

	/**
	 * 删除群
	 */
	public static final short COMMAND_AUR = 0x01f5;

	/**
	 * 收藏
	 */
	public static final short COMMAND_COLLECT = 0x262;

	/**
	 * 删除收藏
	 */
	public static final short COMMAND_DELETE_COLLECT = 0x264;

	/**
	 * 获得收藏
	 */
	public static final short COMMAND_GET_COLLECT = 0x263;

	/**
	 * Same value as COMMAND_NTE_AV_MEETING (0x0339, 825), as is the next field, so a received 825
	 * equals all three constants and the name table keeps only one of them.
	 */
	public static final short COMMAND_NTE_COLLECT = 0x0339;
	public static final short COMMAND_NTE_DELETE_COLLECT = 0x0339;


	/**
	 * SDK请求获取消息密码
	 */
	public static final short COMMAND_GET_MESSAGE_CODE = 0x0020;


	public static final short COMMAND_GCT = 401;
	public static final short COMMAND_GGI = 405;
	public static final short COMMAND_GLT = 400;
	public static final short COMMAND_GMF = 403;
	public static final short COMMAND_GSM = 409;
	public static final short COMMAND_GSMF = 411;
	public static final short COMMAND_GSN = 413;
	public static final short COMMAND_GUO = 407;
	public static final short CMD_GUP = 207;
	public static final short CMD_SUC = 100;
	public static final short CMD_SVUC = 101;
	public static final short CMD_AUC = 102;
	public static final short CMD_SWRT = 128;
	public static final short COMMAND_GDT = 404;
	public static final short CMD_CON = 226;
	public static final short COMMAND_GGN = 414;
	public static final short CMD_GLN = 415;
	public static final short CMD_GUC = 225;
	public static final short CMD_GMU = 204;
	public static final short COMMAND_GST = 406;
	/**
	 * 1040 is the largest code in this class.
	 */
	public static final short CMD_GUPC = 1040;

	public static final short COMMAND_GET = 402;
	public static final short CMD_SMM = 605;
	public static final short CMD_SOU = 121;
	public static final short CMD_SOUN = 122;


	/**
	 * 500 to 510 are each used once across COMMAND_GUL, COMMAND_AUR, this field, the 0x01F7 to
	 * 0x01FC and 0x01FE codes, and CMD_DEFRIEND.
	 */
	public static final short COMMAND_RMU = 502;
	/**
	 * 删除好友
	 */
	public static final short CMD_DEFRIEND = 509;

	// 上传文件
	public static final short COMMAND_FUPLOAD = 624;
    /**
     * Together with COMMAND_FUPLOAD these take the consecutive values 624 to 630.
     */
    public static final short COMMAND_FDATA = 625;
	public static final short COMMAND_FGET = 626;
	public static final short COMMAND_FSTART = 627;
    public static final short COMMAND_FOK = 628;
	public static final short COMMAND_FCANCEL = 629;
    public static final short COMMAND_FINFO = 630;
	// 发送普通消息时notification消息
	public static final short COMMAND_NTE_MSG = 800;

	/**
	 * 800 to 808 and 810 to 817 each have one field; 809 has none.
	 */
	public static final short COMMAND_NTE_WRT = 805;

	public static final short COMMAND_NTE_GMSG = 804;


	public static final short COMMAND_NTE_AV = 830;
	/**
	 * 收到视频请求
	 */
	public static final short COMMAND_NTE_AV_SREQ = 822;
	/**
	 * 服务器回复一分钟没有应答
	 */
	public static final short COMMAND_NTE_AV_SRET = 823;
	/**
	 * 收到视频面板回复
	 */
	public static final short COMMAND_NTE_AV_PLATFORM_RET = 824;
	/**
	 * 收到视频通告
	 */
	public static final short COMMAND_NTE_AV_BEGIN = 821;

	public static final short COMMAND_NTF_ORG = 831;


	/**
	 * 邀请好友
	 */
	public static final short COMMAND_INVITE_FRIEND_NOTICE = 819;

    /**
     * 忽略邀请
     */
    public static final short COMMAND_NTE_OUT = 810;
	/**
	 * 通知邀请好友
	 */
	public static final short COMMAND_NTE_OPM = 801;

	public static final short COMMAND_NTE_FUN = 820;

	public static final short COMMAND_NTE_GROUP = 803;

	/**
	 * 通知邀请好友的结果
	 */
	public static final short COMMAND_NTE_NUSS = 802;

	/**
	 * push消息通知
	 */
	public static final short CMD_PMSG = 900;
	/**
	 * 修改白名单
	 */
	public static final short COMMAND_NTE_POPM = 811;
	/**
	 * 修改群聊白名单
	 */
	public static final short COMMAND_NTE_PGOPM = 812;
	/**
	 * 群公告设置
	 */
	public static final short COMMAND_NTE_SCF = 813;
	/**
	 * 删除群公告设置
	 */
	public static final short COMMAND_NTE_SSCF = 814;
	public static final short COMMAND_NTE_GAO = 815;
	public static final short COMMAND_NTE_GOUI = 816;

	public static final short COMMAND_NTE_GNUSS =817;

	/**
	 * 公众微博
	 */
	public static final short COMMAND_NTF_GBW = 852;

	public static final short COMMAND_NTE_PLATFORM_USERINFO = 807;


	public static final short COMMAND_RGM = 450;

	public static final short COMMAND_NTE_PLATFORM_USERPWD = 808;

	public static final short COMMAND_NTE_USERINFO = 806;

	public static final short COMMAND_FUN = 640;

	/**
	 * Like the friend notice codes, these are Strings and stay out of the name table.
	 */
	public static final String NTYTYPE_GROUP_NRO = "NRO";
	public static final String NTYTYPE_GROUP_NNC = "NNC";

	public static final String NTE_GROUP_EUA = "EUA";
	public static final String NTE_GROUP_EGT = "EGT";
	public static final String NTE_GROUP_EGC = "EGC";
	public static final String NTE_GROUP_ERA = "ERA";
	public static final String NTE_GROUP_NRA = "NRA";
	public static final String NTE_GROUP_EGM = "EGM";
	public static final String NTE_GROUP_NUA = "NUA";
	public static final String NTE_GROUP_EGF = "EGF";
	public static final String NTE_GROUP_NNN = "NNN";


	public static final short COMMAND_AV_MEETING = 609;
	public static final short COMMAND_RM = 617;

	/**
	 * save all cmd name
	 */
	private static SparseArray<String> cmdMap;
	static {
		// Runs once, when the class is initialised. getFields sees only public fields, in no
		// guaranteed order, so the private cmdMap is never read here.
		cmdMap = new SparseArray<String>();
		Field[] fs = QDCmdCode.class.getFields();
		for (Field f : fs) {
			try {
				short i = f.getShort(null);
				// When several fields share a value, put overwrites the earlier name, so the name
				// shown for 825 depends on reflection order.
				cmdMap.put(i, f.getName());
			} catch (Exception e) {
				// non-short fields (the String codes) are skipped
			}
		}
	}

	/**
	 * get cmd name
	 */
	public static String getCmdName(short cmd){
		// SparseArray.get returns null for a missing key, which TextUtils.isEmpty treats as empty,
		// so the fallback covers any value not defined here.
		String name = cmdMap.get(cmd);
		if (TextUtils.isEmpty(name)) {
			// Example: 0x7FF0 is not defined, so the result is 'UNKNOWN 0x7FF0'.
			// Integer.toHexString sign-extends a negative short, so (short) 0x8000 gives 'UNKNOWN
			// 0xFFFF8000'.
			name = "UNKNOWN 0x"
					+ Integer.toHexString(cmd).toUpperCase(Locale.getDefault());
		}
		return name;
	}
}
