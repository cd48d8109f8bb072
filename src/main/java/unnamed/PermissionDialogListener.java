package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Confirm button of the "open the permission in settings" dialog: closes the screen that needed
 * the permission.
 */
public class PermissionDialogListener implements View.OnClickListener {
    final Activity activity;

    public PermissionDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
