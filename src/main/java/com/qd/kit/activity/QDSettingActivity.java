/*
 * Builds the settings screen: rows for security, about, blacklist and logout, a do-not-disturb
 * switch, and a panel with four number pickers for choosing the quiet period. The quiet-period
 * state lives in disturbStyle (0 is off, any other value is on) and in disturbStart and
 * disturbEnd. These are strings of hour digits followed by two minute digits, such as "2300".
 * initViews loads them from QDLoginInfo; both the switch and the panel's set action write changes
 * back to QDLoginInfo and send them to the self manager. The pickers hold an hour from 0 to 23 and
 * a minute index of 0 or 1 into minuteOptions. refreshTimeText keeps the pickers and the summary
 * text in step with the two strings.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.R;
import com.qd.kit.view.QDAlertView;

import java.lang.reflect.Field;

import unnamed.AppUtils;
import unnamed.AvatarCardHolder;
import android.support.v4.content.ContextCompat;

/**
 * Serves as the Formatter for all four pickers, so numeric values show with two digits.
 */
public class QDSettingActivity extends QDBaseActivity implements NumberPicker.Formatter {
    //标题栏
    View root;

    /**
     * 设置项
     */
    //安全管理
    View securityItem;
    //关于
    View aboutItem;
    //黑名单管理
    View blacklistItem;
    //免打扰开关
    View disturbItem;
    //免打扰时间段
    View disturbDetailItem;
    //选择时间
    LinearLayout pickerPanel;
    NumberPicker startHourPicker;
    NumberPicker startMinutePicker;
    NumberPicker endHourPicker;
    NumberPicker endMinutePicker;

    //弹窗
    private QDAlertView logoutDialog;

    //免打扰类型
    private int disturbStyle;
    //免打扰开始
    private String disturbStart;
    //免打扰结束
    private String disturbEnd;
    //免打扰时间段显示
    private TextView timeRangeText;
    /**
     * Last values parsed by refreshTimeText; the minute fields hold picker indices (0 or 1), not
     * minutes.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * Index 0 shows "00" and index 1 shows "30"; onClick uses the same array to turn a picker
     * index back into minute digits.
     */
    private String[] minuteOptions = new String[]{"00", "30"};

    public void initViews() {
        findViews(root);
        titleView.setText(R.string.setting);
        // Read before the setup calls below, because setupDisturbItem and refreshTimeText depend
        // on these values.
        disturbStyle = QDLoginInfo.getInstance().getDisturbStyle();
        disturbStart = QDLoginInfo.getInstance().getDisturbStart();
        disturbEnd = QDLoginInfo.getInstance().getDisturbEnd();

        setupSecurityItem();

        setupAboutItem();

        setupBlacklistItem();

        setupDisturbItem();

        setupLogoutDialog();
        // The ranges are set first because refreshTimeText later calls setValue on these pickers,
        // and NumberPicker does not keep a value outside its configured range.
        startHourPicker.setMinValue(0);
        startHourPicker.setMaxValue(23);
        endHourPicker.setMinValue(0);
        endHourPicker.setMaxValue(23);

        // Two displayed strings match the range 0 to 1, so the minute pickers show "00" and "30"
        // instead of 0 and 1.
        startMinutePicker.setDisplayedValues(minuteOptions);
        startMinutePicker.setMinValue(0);
        startMinutePicker.setMaxValue(1);

        endMinutePicker.setDisplayedValues(minuteOptions);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setMaxValue(1);

        startHourPicker.setFormatter(this);
        startMinutePicker.setFormatter(this);
        endMinutePicker.setFormatter(this);
        endHourPicker.setFormatter(this);

        // Recolors each picker's selection line through tintPickerDivider.
        tintPickerDivider(startHourPicker);
        tintPickerDivider(startMinutePicker);
        tintPickerDivider(endHourPicker);
        tintPickerDivider(endMinutePicker);

        // Runs last: it needs the configured pickers and fills in the summary text.
        setupDisturbTimeRow();
    }

    /**
     * 安全管理
     */
    private void setupSecurityItem() {
        AvatarCardHolder holder = new AvatarCardHolder(securityItem);
        holder.nameView.setText("安全设置");
    }

    /**
     * 黑名单管理
     */
    private void setupBlacklistItem() {
        AvatarCardHolder holder = new AvatarCardHolder(blacklistItem);
        holder.nameView.setText(R.string.blacklist);
    }

    /**
     * 关于
     */
    private void setupAboutItem() {
        AvatarCardHolder holder = new AvatarCardHolder(aboutItem);
        holder.nameView.setText("关于我们");
        holder.timeView.setText("版本号v" + AppUtils.getVersionName(context));
    }

    /**
     * 免打扰开关
     */
    private void setupDisturbItem() {
        // A layout without this row skips the switch entirely.
        if (disturbItem == null) {
            return;
        }

        final AvatarCardHolder holder = new AvatarCardHolder(disturbItem);
        holder.nameView.setText(R.string.disturb_style);
        // 0 shows the switch off and hides the time row; any other stored value shows it on with
        // the row visible.
        if (disturbStyle == 0) {
            holder.iconView.setImageResource(R.drawable.ic_switch_off);
            disturbDetailItem.setVisibility(View.GONE);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_switch_on);
            disturbDetailItem.setVisibility(View.VISIBLE);
        }
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching on sets 1 and sends the current start and end through enableDisturb;
                // switching off sets 0 and asks the server to close it. Neither callback acts on
                // the outcome.
                if (disturbStyle == 0) {
                    disturbStyle = 1;
                    holder.iconView.setImageResource(R.drawable.ic_switch_on);
                    disturbDetailItem.setVisibility(View.VISIBLE);
                    enableDisturb();
                } else {
                    disturbStyle = 0;
                    holder.iconView.setImageResource(R.drawable.ic_switch_off);
                    disturbDetailItem.setVisibility(View.GONE);
                    QDClient.getInstance().getSelfManager()
                            .closeDisturb(new QDResultCallBack() {
                                @Override
                                public void onError(String error) {

                                }

                                @Override
                                public void onSuccess(Object result) {
                                }
                            });
                }
                // The new style is saved locally right away, whatever the server replies.
                QDLoginInfo.getInstance().setDisturbStyle(disturbStyle);
                QDLoginInfo.getInstance().save();
            }
        });
    }

    /**
     * 初始化免打扰时间段
     */
    private void setupDisturbTimeRow() {
        if (disturbDetailItem == null) {
            return;
        }
        // The time row uses name_view for its label and time_view for the range summary;
        // timeRangeText must be set before refreshTimeText writes to it.
        final TextView label = (TextView) disturbDetailItem.findViewById(R.id.name_view);
        timeRangeText = (TextView) disturbDetailItem.findViewById(R.id.time_view);
        label.setText(R.string.disturb_time);
        refreshTimeText();
    }


    /**
     * 退出登录确认弹窗
     */
    private void setupLogoutDialog() {
        // Bottom-style dialog with one option; tapping outside it dismisses it without logging
        // out.
        logoutDialog = new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(new String[]{"退出登录"})
                .setTitle("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                .setItemClickListener(new QDAlertView.ItemClickListener() {
                    @Override
                    public void onItemClick2(String object, int position) {
                        // When offline, clears the saved login (so nothing logs in again) and opens
                        // login, clearing the task so no earlier screen stays on the back stack. When
                        // online, shows loading and asks the client to log out.
                        if (!QDClient.getInstance().isOnline()) {
                            QDLoginInfo.getInstance().setLogin(false);
                            QDLoginInfo.getInstance().save();
                            QDLoginActivity_.newIntentBuilder(context)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .start();
                        } else {
                            // A loading dialog shown here is dismissed in onPause if the screen
                            // goes away.
                            getLoadingDialog().show();
                            QDClient.getInstance().loginOut();
                        }
                    }
                })
                .setCancelOnTouchOutside(true)
                .build();
    }

    private void enableDisturb() {
        // An empty start or end falls back to 23:00 and 08:00. The fallback is stored in the
        // fields, so later saves keep it.
        if (TextUtils.isEmpty(disturbStart)) {
            disturbStart = "2300";
        }
        if (TextUtils.isEmpty(disturbEnd)) {
            disturbEnd = "0800";
        }
        // Both callbacks are empty, so the screen shows nothing whether the request succeeds or
        // fails.
        QDClient.getInstance().getSelfManager().openDisturb(disturbStart, disturbEnd
                , new QDResultCallBack() {
                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
    }

    private void refreshTimeText() {
        if (TextUtils.isEmpty(disturbStart)) {
            disturbStart = "2300";
        }
        if (TextUtils.isEmpty(disturbEnd)) {
            disturbEnd = "0800";
        }
        // The last two characters are the minutes and the rest is the hour: "0830" gives "08" and
        // "30", and "930" gives "9" and "30". The string needs at least two digits; a shorter or
        // non-numeric value throws here or in Integer.valueOf.
        String startHourStr = disturbStart.substring(0, disturbStart.length() - 2);
        String startMinuteStr = disturbStart.substring(disturbStart.length() - 2);
        String endHourStr = disturbEnd.substring(0, disturbEnd.length() - 2);
        String endMinuteStr = disturbEnd.substring(disturbEnd.length() - 2);
        startHour = Integer.valueOf(startHourStr);
        // Any non-zero minute maps to index 1 (the "30" entry); only "00" maps to 0.
        startMinute = Integer.valueOf(startMinuteStr) == 0 ? 0 : 1;
        endHour = Integer.valueOf(endHourStr);
        endMinute = Integer.valueOf(endMinuteStr) == 0 ? 0 : 1;
        // Moves the pickers to the stored time, so opening the panel shows it.
        startHourPicker.setValue(startHour);
        startMinutePicker.setValue(startMinute);
        endHourPicker.setValue(endHour);
        endMinutePicker.setValue(endMinute);

        // Only the hour is padded: "930" is shown as "09:30". The minute text is shown exactly as
        // stored.
        if (startHourStr.length() == 1) {
            startHourStr = "0" + startHourStr;
        }
        if (endHourStr.length() == 1) {
            endHourStr = "0" + endHourStr;
        }
        // Produces text such as "23:00  -  08:00".
        timeRangeText.setText(startHourStr + ":" + startMinuteStr + "  -  " + endHourStr + ":" + endMinuteStr);
    }

    /**
     * A single handler for every row: the subclass routes each row's click here, and the switch
     * chooses the action by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.security_setting_layout:
                QDSafeCenterActivity_.createBuilder(context).start();
                break;
            case R.id.about_layout:
                QDAboutActivity_.intent(context).start();
                break;
            case R.id.black_list_layout:
                QDBlackActivity_.intent(context).start();
                break;
            case R.id.disturb_time_layout:
                pickerPanel.setVisibility(View.VISIBLE);
                break;
            // A tap on the panel background or on hide_panel closes the panel without saving.
            case R.id.container_picker:
            case R.id.hide_panel:
                pickerPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_set:
                // Rebuilds each time as a two-digit hour plus minute digits: hour 7 with index 1
                // gives "07"+"30" = "0730", and hour 23 with index 0 gives "2300".
                int _startHour = startHourPicker.getValue();
                String _startMinute = minuteOptions[startMinutePicker.getValue()];
                int _endHour = endHourPicker.getValue();
                String _endMinute = minuteOptions[endMinutePicker.getValue()];

                if (_startHour < 10) {
                    disturbStart = "0" + _startHour + _startMinute;
                } else {
                    disturbStart = _startHour + _startMinute;
                }

                if (_endHour < 10) {
                    disturbEnd = "0" + _endHour + _endMinute;
                } else {
                    disturbEnd = _endHour + _endMinute;
                }
                // refreshTimeText reparses the new strings into the picker fields and the summary
                // before the server call and the local save.
                pickerPanel.setVisibility(View.GONE);
                refreshTimeText();
                enableDisturb();
                QDLoginInfo.getInstance().setDisturbStart(disturbStart);
                QDLoginInfo.getInstance().setDisturbEnd(disturbEnd);
                QDLoginInfo.getInstance().save();
                break;
            case R.id.logout_layout:
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Finds NumberPicker's private mSelectionDivider by reflection and replaces it with a bg_gray
     * drawable. If no field has that name, the loop ends with no change; a failed set is only
     * logged.
     */
    private void tintPickerDivider(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(ContextCompat.getColor(context, R.color.bg_gray)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Pads single digits: 5 becomes "05", while 12 stays "12".
     */
    @Override
    public String format(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return String.valueOf(i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Closes a loading dialog left open by the logout path; any exception from dismiss is
            // caught and logged, so onPause still completes.
            getLoadingDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
