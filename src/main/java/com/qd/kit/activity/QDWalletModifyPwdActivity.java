/*
 * Screen for changing the wallet payment password through three secure input rows. initViews
 * labels the rows and requests a random factor from the wallet service. A successful reply stores
 * the license, RSA public key, random key and cipher value, and configurePassGuard applies them to
 * all three inputs. submitModify requires that random key, checks the inputs, and sends the old
 * and new password ciphertexts with the random key and a device risk description; success closes
 * the screen. The random-factor fields are the state shared between fetch and submit, so a submit
 * can only go through after a successful fetch.
 */
package com.qd.kit.activity;

import android.text.TextUtils;
import android.view.View;

import cn.passguard.PassGuardEdit;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppUtils;
import com.google.gson.JsonObject;
import unnamed.PasswordRowHolder;

public class QDWalletModifyPwdActivity extends QDBaseActivity {

    View titleBar;

    // 原密码.
    View oldPwdRow;

    // 新密码.
    View newPwdRow;

    // 再次输入新密码.
    View confirmPwdRow;

    /**
     * These are filled only by handleRandomFactor on a "0000" reply; until then they are null.
     */
    private String license;
    private String rsaPublicKey;
    private String randomKey;
    private String cipherKey;

    private PassGuardEdit oldPwdEdit;
    private PassGuardEdit newPwdEdit;
    private PassGuardEdit confirmPwdEdit;

    public void initViews() {
        findViews(titleBar);
        titleView.setText("修改支付密码");

        setupOldPwdInput();

        setupNewPwdInput();

        setupConfirmPwdInput();

        // Fetched last so that the three input fields exist when configurePassGuard runs on the
        // reply.
        fetchRandomFactor();
    }

    private void setupOldPwdInput() {
        PasswordRowHolder holder = new PasswordRowHolder(oldPwdRow);
        holder.titleText.setText("原支付密码");
        oldPwdEdit = holder.input;
        oldPwdEdit.setHint("请输入原密码");
    }

    private void setupNewPwdInput() {
        PasswordRowHolder holder = new PasswordRowHolder(newPwdRow);
        holder.titleText.setText("支付密码");
        newPwdEdit = holder.input;
        newPwdEdit.setHint("请输入新密码");
    }

    private void setupConfirmPwdInput() {
        PasswordRowHolder holder = new PasswordRowHolder(confirmPwdRow);
        holder.titleText.setText("确认支付密码");
        confirmPwdEdit = holder.input;
        confirmPwdEdit.setHint("请确认密码");
    }

    // 获取随机因子参数.
    private void fetchRandomFactor() {
        getLoadingDialog().showLoading();
        JsonObject mapData = new JsonObject();
        mapData.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        mapData.addProperty("oid_partner", "YOUR_OID_PARTNER");
        mapData.addProperty("api_version", "1.0");
        mapData.addProperty("source", "ANDROID");
        mapData.addProperty("pkg_name", "com.qd.kit");
        mapData.addProperty("app_name", "示例");

        JsonObject dataJson = AppUtils.prepareRequest(mapData);

        QDClient.getInstance().walletMethod("createRandomFactor",
                dataJson.toString(), new QDResultCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        getLoadingDialog().hideLoading();
                        handleRandomFactor(result);
                    }

                    @Override
                    public void onError(String code) {
                        // On error the fields stay unset, so the next submitModify sees no random
                        // key and requests a new one.
                        getLoadingDialog().hideLoading();
                    }
                });
    }

    // 处理随机因子参数.
    private void handleRandomFactor(String result) {
        JsonObject obj = QDGson.getGson().fromJson(result, JsonObject.class);
        // A success reply is read for license, rsa_public_content, random_key and random_value in
        // that order, and configurePassGuard runs only after all four are stored.
        if (obj.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
            license = obj.get("license").getAsString();
            rsaPublicKey = obj.get("rsa_public_content").getAsString();
            randomKey = obj.get("random_key").getAsString();
            cipherKey = obj.get("random_value").getAsString();
            configurePassGuard();
        } else {
            QDUtil.showToast(context, obj.get("ret_msg").getAsString());
        }
    }

    static {
        // Loads the PassGuard native library once, when this class is initialized, before any
        // instance builds its input fields.
        System.loadLibrary("PassGuard");
    }

    // 配置密码控件.
    private void configurePassGuard() {
        // The license is set on the class as a whole. Each input then gets the same cipher key and
        // public key, with clipboard use, key-press effects and outside-touch watching switched
        // off.
        PassGuardEdit.setLicense(license);

        oldPwdEdit.setCipherKey(cipherKey);
        oldPwdEdit.setPublicKey(rsaPublicKey);
        oldPwdEdit.setClip(false);
        oldPwdEdit.setButtonPress(false);
        oldPwdEdit.setButtonPressAnim(false);
        oldPwdEdit.setWatchOutside(false);
        oldPwdEdit.c();

        newPwdEdit.setCipherKey(cipherKey);
        newPwdEdit.setPublicKey(rsaPublicKey);
        newPwdEdit.setClip(false);
        newPwdEdit.setButtonPress(false);
        newPwdEdit.setButtonPressAnim(false);
        newPwdEdit.setWatchOutside(false);
        newPwdEdit.c();

        confirmPwdEdit.setCipherKey(cipherKey);
        confirmPwdEdit.setPublicKey(rsaPublicKey);
        confirmPwdEdit.setClip(false);
        confirmPwdEdit.setButtonPress(false);
        confirmPwdEdit.setButtonPressAnim(false);
        confirmPwdEdit.setWatchOutside(false);
        confirmPwdEdit.c();
    }

    public void submitModify() {
        // Without a random key the inputs were never configured, so the submit is refused and a
        // new fetch is started; the user must tap again once it arrives.
        if (TextUtils.isEmpty(randomKey)) {
            QDUtil.showToast(context, "密码控件未就绪，请稍后再试");
            fetchRandomFactor();
            return;
        }

        // Only digests are compared locally. The confirm field's ciphertext is never sent; it only
        // has to match the new password.
        String oldMD5 = oldPwdEdit.getMD5();
        String pwdMD5 = newPwdEdit.getMD5();
        String qrpwdMD5 = confirmPwdEdit.getMD5();

        if (TextUtils.isEmpty(oldMD5)) {
            QDUtil.showToast(context, "请先输入原密码");
            return;
        }

        if (TextUtils.isEmpty(pwdMD5)) {
            QDUtil.showToast(context, "请先输入新密码");
            return;
        }

        if (TextUtils.isEmpty(qrpwdMD5)) {
            QDUtil.showToast(context, "请再次输入新密码");
            return;
        }

        // The digests are compared case-insensitively, so hex strings that differ only in letter
        // case count as equal.
        if (!pwdMD5.equalsIgnoreCase(qrpwdMD5)) {
            QDUtil.showToast(context, "两次密码输入不一致");
            return;
        }

        getLoadingDialog().showLoading();
        JsonObject mapData = new JsonObject();
        mapData.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        mapData.addProperty("oid_partner", "YOUR_OID_PARTNER");
        mapData.addProperty("random_key", randomKey);
        mapData.addProperty("pwd_pay", oldPwdEdit.getRSAAESCiphertext());
        mapData.addProperty("pwd_pay_new", newPwdEdit.getRSAAESCiphertext());
        // risk_item is sent as a JSON string nested inside the request object.
        mapData.addProperty("risk_item", buildRiskItem());

        JsonObject dataJson = AppUtils.prepareRequest(mapData);

        QDClient.getInstance().walletMethod("paypwdmodify",
                dataJson.toString(), new QDResultCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        getLoadingDialog().hideLoading();
                        handleModifyResult(result);
                    }

                    @Override
                    public void onError(String code) {
                        // A message is shown on error; the entered passwords stay in place for
                        // another try.
                        getLoadingDialog().hideLoading();
                        QDUtil.showToast(context, "支付密码修改失败，请重试");
                    }
                });
    }

    // 处理修改结果.
    private void handleModifyResult(String result) {
        JsonObject obj = QDGson.getGson().fromJson(result, JsonObject.class);
        // On "0000" the screen finishes without setting a result. Otherwise the server's ret_msg
        // is shown and the inputs stay filled.
        if (obj.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
            QDUtil.showToast(context, "支付密码修改成功");
            finish();
        } else {
            QDUtil.showToast(context, obj.get("ret_msg").getAsString());
        }
    }

    // risk_item
    private String buildRiskItem() {
        // Device identifiers are collected into a flat string map, while the channel, auth flag
        // and app type are fixed values. Because a HashMap is used, the key order in the resulting
        // JSON text is not fixed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("frms_client_chnl", "10");
        params.put("frms_ip_addr", QDUtil.getIPAddress(context));
        params.put("user_auth_flag", "1");
        params.put("app_type", "1");
        params.put("frms_imei", AppUtils.getImei(context));
        params.put("frms_sim_id", AppUtils.getSimId(context));
        params.put("frms_mechine_id", AppUtils.getMachineId(context));
        params.put("frms_mac_addr", AppUtils.getMacAddress(context));

        return new JSONObject(params).toString();
    }
}
