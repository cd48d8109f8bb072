/*
 * An ActionMode.Callback that declines to start, so the field's selection menu is cut off at
 * creation and the later callbacks do nothing.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.garvira.pay.widget.InputEditText;

/**
 * Refuses the text-selection action mode, so InputEditText offers no copy or paste.
 */
public class SelectionCallback implements ActionMode.Callback {
    final InputEditText editText;

    public SelectionCallback(InputEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here makes Android abandon the action mode before any menu is shown.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
