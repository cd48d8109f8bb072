package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.qd.kit.R;

/**
 * Shown when a permission the cashier asked for (request code 2) was denied: a message dialog
 * whose OK button opens the app's system settings page.
 */
public class PermissionDeniedNotice implements View.OnClickListener {
    final Activity activity;

    public PermissionDeniedNotice(Activity activity) {
        this.activity = activity;
        CommonDialogHelper.showMessageDialog(activity, R.string.ll_open_permission_msg, null, this,
                R.string.ll_open_permission_title);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
