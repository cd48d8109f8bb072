package unnamed;

import android.view.View;

import com.garlevel.base.ResultActivity;

public class ResultCloseListener implements View.OnClickListener
{
  final ResultActivity activity;

  public ResultCloseListener(ResultActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    // -1 is Activity.RESULT_OK, which the caller receives once finish runs.
    this.activity.setResult(-1);
    this.activity.finish();
  }
}
