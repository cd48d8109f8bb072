/*
 * Account snapshot built from a JSON object. Every field starts as an empty string, and fromJson
 * keeps "" for any missing key. Only balance and cashout amount can be changed after parsing.
 * getStatusText turns the statUser code into a display label.
 */
package unnamed;

import org.json.JSONObject;

public class UserInfo {
    private String userName="";

    private String balance="";

    private String freezeBalance="";

    private String cashoutAmt="";

    private String dtRegister="";

    private String statUser="";

    private String typeIdcard="";

    private String noIdcard="";

    private String userId="";

    private String typeRegister="";

    private String mobBind="";

    private String kycStatus="";

    private String expIdcard="";

    /**
     * The JSON object must be non-null. Each key is read with optString and a default of "", so an
     * absent key leaves that field "" rather than null.
     */
    public static UserInfo fromJson(JSONObject json){
        UserInfo result=new UserInfo();
        result.userName=json.optString("name_user","");
        result.balance=json.optString("balance","");
        result.freezeBalance=json.optString("freeze_balance","");
        result.cashoutAmt=json.optString("cashout_amt","");
        result.dtRegister=json.optString("dt_register","");
        result.statUser=json.optString("stat_user","");
        result.typeIdcard=json.optString("type_idcard","");
        result.noIdcard=json.optString("no_idcard","");
        result.userId=json.optString("user_id","");
        result.typeRegister=json.optString("type_register","");
        result.mobBind=json.optString("mob_bind","");
        result.kycStatus=json.optString("kyc_status","");
        result.expIdcard=json.optString("exp_idcard","");
        return result;
    }

    public String getExpIdcard() {
        return expIdcard;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMobBind() {
        return mobBind;
    }

    public void setCashoutAmt(String cashoutAmt) {
        this.cashoutAmt = cashoutAmt;
    }

    public String getBalance() {
        return balance;
    }

    public String getCashoutAmt() {
        return cashoutAmt;
    }

    public String getUserName() {
        return userName;
    }

    public String getNoIdcard() {
        return noIdcard;
    }

    public String getStatUser() {
        return statUser;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 获取账户状态文描
     */
    public String getStatusText() {
        // Codes 1 and 2 give the same label, and "3" gives the suspended label. Any other value,
        // including "" from a missing stat_user, stays "--".
        String value = "--";
        if ("0".equals(statUser)) {
            value = "待实名认证";
        } else if ("1".equals(statUser)) {
            value = "正常";
        } else if ("2".equals(statUser)) {
            value = "正常";
        } else if ("3".equals(statUser)) {
            value = "暂停";
        } else if ("4".equals(statUser)) {
            value = "注销";
        } else if ("5".equals(statUser)) {
            value = "审核";
        } else if ("6".equals(statUser)) {
            value = "登录锁定";
        } else if ("7".equals(statUser)) {
            value = "待激活";
        }
        return value;
    }
}
