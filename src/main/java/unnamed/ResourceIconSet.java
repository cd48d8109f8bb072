/*
 * Holds a list of drawable resource ids with one drawable per id in the same order. It also keeps
 * a display name for each id that loadNames recognizes, taken from the string array
 * delete_confirm_names.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.qd.kit.R;

import java.util.ArrayList;
import java.util.List;

public class ResourceIconSet {

	private ArrayList<Integer> resourceIds;
	private List<Drawable> drawables;
	private List<String> names;
	private final Context context;

	public ResourceIconSet(Context context, ArrayList<Integer> resourceIds) {
		this.context = context;
		// The list is stored as passed, so later changes by the caller show up in getIdAt.
		this.resourceIds = resourceIds;

		loadDrawables();
		loadNames();
	}

	private void loadDrawables() {
		drawables = new ArrayList<Drawable>(resourceIds.size());
		for (Integer resId : resourceIds) {
			Drawable drawable = context.getResources().getDrawable(resId);
			drawables.add(drawable);
		}
	}

	// 按资源 id 取对应的名称，未知的 id 跳过
	private void loadNames() {
		String[] names2 = context.getResources().getStringArray(R.array.delete_confirm_names);
		names = new ArrayList<String>(resourceIds.size());
		for (int resId : resourceIds) {
			// Only the ten ids below get names, at indexes 0 to 9 of the array, which must have at
			// least ten entries. Other ids add nothing, so names can be shorter than drawables,
			// and then their positions no longer line up.
			switch (resId) {
				case 2131492960:
					names.add(names2[5]);
					break;
				case 2131492961:
					names.add(names2[6]);
					break;
				case 2131492962:
					names.add(names2[0]);
					break;
				case 2131492963:
					names.add(names2[3]);
					break;
				case 2131492964:
					names.add(names2[1]);
					break;
				case 2131492965:
					names.add(names2[4]);
					break;
				case 2131492967:
					names.add(names2[2]);
					break;
				case 2131492969:
					names.add(names2[9]);
					break;
				case 2131492970:
					names.add(names2[8]);
					break;
				case 2131492971:
					names.add(names2[7]);
					break;
				default:
					break;
			}
		}
	}

	public int getIdAt(int position) {
		// Out-of-range positions, negative or too large, give 0 instead of throwing.
		if (position >= resourceIds.size() || position < 0) {
			return 0;
		}
		return resourceIds.get(position);
	}

	public List<Drawable> getDrawables() {
		return drawables;
	}

	public List<String> getNames() {
		return names;
	}

}
