package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * BaseAdapter that keeps the Context its rows are inflated with.
 */
public abstract class ContextAdapter extends BaseAdapter {
    protected Context context;

    public ContextAdapter(Context context) {
        this.context = context;
    }
}
