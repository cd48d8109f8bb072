/*
 * Splash screen that holds the user until two conditions are met: the storage and phone-state
 * permissions are granted and the logo animation has finished. initApp runs once the layout is
 * set, with the QDSplashActivity_ subclass calling it after injecting logoView and
 * splashAnimation. It starts the permission request and the animation and fills in missing login
 * defaults. Each condition sets its own flag and calls navigateIfReady. That method opens the main
 * screen for a logged-in user or the login screen otherwise, on a cleared task, and closes the
 * splash. Denied permissions are asked for again until they are granted or permanently denied.
 */
package com.qd.kit.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDLog;
import com.qd.kit.R;
import com.qd.kit.application.QDApplication;
import com.qd.kit.view.QDAlertView;

import java.util.List;

import unnamed.AppUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Rationale;

public class QDSplashActivity extends AppCompatActivity {
    ImageView logoView;
    Animation splashAnimation;
    private boolean permissionGranted;
    private boolean animationEnded;

    private final String defaultDomain = "default";
    private final String loginServer = "login.example";
    private final int loginPort = 5661;
    private Rationale<List<String>> permissionCallback = (context, data, request) -> showPermissionDialog(context, data, request);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward, so the splash closes before setting its layout, and initApp never runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
    }

    public void initApp() {
        // Push type 1 connects the HMS agent and tells the application when the attempt ends; this
        // runs alongside the permission and animation flow and does not gate navigation.
        if (AppUtils.getPushType() == 1) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    QDLog.e("QDApplication", "HMS connect end:" + rst);
                    ((QDApplication) getApplication()).onHmsConnected();
                }
            });
        }

        // storage and phone state permissions
        boolean hasPermissionGranted = AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);

        // Both gate flags are set before the animation starts, so navigateIfReady never reads a
        // stale value; when permissions already exist, only the animation end remains.
        animationEnded = false;
        if (!hasPermissionGranted) {
            permissionGranted = false;
            requestPermissions();
        } else {
            permissionGranted = true;
        }

        startSplashAnimation();

        // Defaults are written only for a blank domain or server or a zero port, so values saved
        // earlier survive, and save persists the result on every launch.
        if (TextUtils.isEmpty(QDLoginInfo.getInstance().getDomain())) {
            QDLoginInfo.getInstance().setDomain(defaultDomain);
        }
        if (TextUtils.isEmpty(QDLoginInfo.getInstance().getLoginServer())) {
            QDLoginInfo.getInstance().setLoginServer(loginServer);
        }
        if (QDLoginInfo.getInstance().getLoginPort() == 0) {
            QDLoginInfo.getInstance().setLoginPort(loginPort);
        }
        QDLoginInfo.getInstance().save();
    }

    private void startSplashAnimation() {
        // The animation end is one of the two triggers for navigateIfReady; this needs
        // splashAnimation and logoView to be injected first.
        splashAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("QDSplashActivity", "animation start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("QDSplashActivity", "animation end");
                animationEnded = true;
                navigateIfReady();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.e("QDSplashActivity", "animation repeat");
            }
        });
        // setAnimation attaches the animation to the view instead of starting it at once; it plays
        // when the logo is drawn.
        logoView.setAnimation(splashAnimation);
    }

    /**
     * Serves as the permission rationale: the dialog has no cancel button, and confirming resumes
     * the pending request whatever the confirm flag says.
     */
    private void showPermissionDialog(Context context, Object data, RequestExecutor request) {
        new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Alert)
                .setMessage(getString(R.string.no_camera_permission_hint))
                .setShowCancel(false)
                .setConfirmListener(new QDAlertView.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        request.execute();
                    }
                })
                .build().show();
    }

    private void requestPermissions() {
        // Each call starts a new request for both permissions and routes the outcome to
        // onPermissionGranted or onPermissionDenied.
        AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .rationale(permissionCallback)
                .onGranted(list -> QDSplashActivity.this.onPermissionGranted(list))
                .onDenied(list -> onPermissionDenied(list))
                .start();
    }

    private void onPermissionGranted(List list) {
        permissionGranted = true;
        navigateIfReady();
    }

    /**
     * A denial asks again, so the splash stays until both permissions are granted; a permanent
     * denial closes the splash instead.
     */
    private void onPermissionDenied(List list) {
        if (AndPermission.hasAlwaysDeniedPermission(this, list)) {
            finish();
            return;
        }
        requestPermissions();
    }

    /**
     * Called from both triggers, and whichever arrives second passes the check. NEW_TASK with
     * CLEAR_TASK replaces the existing task, and finish removes the splash itself.
     */
    private void navigateIfReady() {
        if (permissionGranted && animationEnded) {
            if (QDLoginInfo.getInstance().isLogin()) {
                QDMainActivity_.createIntentBuilder(this)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .start();
            } else {
                QDLoginActivity_.newIntentBuilder(QDSplashActivity.this)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .start();
            }
            finish();
        }
    }
}
