package unnamed;

import android.app.Activity;
import android.view.View;

import com.garlevel.base.ResultActivity;

/**
 * Click handler that reports RESULT_OK and then closes the given ResultActivity; setResult is
 * called before finish so the result reaches the caller.
 */
public class ResultCloseListener implements View.OnClickListener
{
  final ResultActivity activity;

  public ResultCloseListener(ResultActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
