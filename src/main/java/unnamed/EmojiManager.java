/*
 * Turns textual emoji names into images. The constructor loads one mutable drawable per entry of
 * emojiResIds, pairs the string array emoji_names with them by position, and builds one regex that
 * matches any name. replaceWithImages covers matches with ImageSpans, and removeEmojis swaps them
 * for "[表情]". getInstance shares one manager, and every constructor call also overwrites that
 * shared instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.qd.kit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
	/**
	 * Must hold at least as many entries as emoji_names, in the same order, since buildDrawableMap
	 * reads drawables by each name's index.
	 */
	public final int[] emojiResIds = new int[]{
			2131493019, 2131493020, 2131493031, 2131493042, 2131493053, 2131493064, 2131493073,
			2131493074, 2131493075, 2131493076, 2131493021, 2131493022, 2131493023, 2131493024, 2131493025, 2131493026,
			2131493027, 2131493028, 2131493029, 2131493030, 2131493032, 2131493033, 2131493034, 2131493035, 2131493036,
			2131493037, 2131493038, 2131493039, 2131493040, 2131493041, 2131493043, 2131493044, 2131493045, 2131493046,
			2131493047, 2131493048, 2131493049, 2131493050, 2131493051, 2131493052, 2131493054, 2131493055, 2131493056,
			2131493057, 2131493058, 2131493059, 2131493060, 2131493061, 2131493062, 2131493063, 2131493065, 2131493066,
			2131493067, 2131493068, 2131493069, 2131493070, 2131493071, 2131493072
	};

	private final Context context;

	private final String[] emojiNames;

	private List<Drawable> drawables;
	private final HashMap<String, Drawable> drawableMap;

	private final Pattern pattern;

	private static EmojiManager instance;

	public EmojiManager(Context context) {
		this.context = context;

		// emojiNames and drawables must both exist before buildDrawableMap and buildPattern run,
		// so this order matters.
		emojiNames = this.context.getResources().getStringArray(R.array.emoji_names);
		loadDrawables();

		drawableMap = buildDrawableMap();

		pattern = buildPattern();

		instance = this;
	}

	public static EmojiManager getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiManager(context);
		}
		return instance;
	}

	public List<Drawable> getDrawables() {
		return drawables;
	}

	private void loadDrawables() {
		drawables = new ArrayList<Drawable>();

		for (int resId : emojiResIds) {
			// The cast throws ClassCastException if a resource is not a bitmap drawable. mutate()
			// keeps state changes on this instance from reaching other drawables loaded from the
			// same resource.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, resId);
			Drawable drawable = bitmapDrawable.mutate();
			drawables.add(drawable);
		}
	}

	private HashMap<String, Drawable> buildDrawableMap() {
		HashMap<String, Drawable> drawableMap = new HashMap<String, Drawable>(emojiNames.length);
		for (int i = 0; i < emojiNames.length; i++) {
			// If a name appears twice, the drawable at the later index wins.
			drawableMap.put(emojiNames[i], drawables.get(i));
		}

		return drawableMap;
	}

	private Pattern buildPattern() {
		// Names are quoted and joined as an alternation, so "[a]" and "[b]" become
		// (\Q[a]\E|\Q[b]\E). The last '|' is replaced with ')' below, which needs at least one
		// name. Where one name is a prefix of a later one, the earlier alternative is tried first
		// and wins.
		StringBuilder patternString = new StringBuilder(emojiNames.length * 3);

		patternString.append('(');
		for (String s : emojiNames) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// 最后一个字符为多余的 '|'，替换为 ')'
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		return Pattern.compile(patternString.toString());
	}

	/**
	 * 返回指定序号的表情文本，其中的表情已替换为图片
	 *
	 * @param index The index of the emoji to get the text for.
	 */
	public CharSequence getEmojiText(int index) {
		String emojiText = emojiNames[index];

		return replaceWithImages(emojiText);
	}

	/**
	 * Adds ImageSpans to a CharSequence that replace textual emoticons such as :-) with a graphical
	 * version.
	 *
	 * @param text A CharSequence possibly containing emoticons.
	 * @return A CharSequence annotated with ImageSpans covering any recognized emoticons.
	 */
	public CharSequence replaceWithImages(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			Drawable drawable = drawableMap.get(matcher.group());

			// Every match of the same name reuses one drawable, sized to its minimum width and
			// height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// Replace the text with this drawable
			ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
			builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 将文本中的表情替换为 "[表情]"
	 */
	public String removeEmojis(String text) {
		if(TextUtils.isEmpty(text)) return "";

		// The matcher scans the original text, while replace() swaps every occurrence of the found
		// name at once, so later matches of an already replaced name change nothing.
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			/**
			 * 将查找到的 文本中的以正则表达式匹配的 文本 替换为 给定的文本
			 */
			text = text.replace(matcher.group(), "[表情]");
		}
		return text;
	}

}
