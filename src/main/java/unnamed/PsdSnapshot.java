/*
 * Holds an index and a text value alongside a PsdEditText and exposes them through getters only;
 * either value may be null.
 */
package unnamed;

import com.garvira.pay.widget.PsdEditText;

public class PsdSnapshot {

	final PsdEditText editText;
	private Integer index;
	private String text;

	public PsdSnapshot(PsdEditText editText, Integer index, String text) {
		this.editText = editText;
		this.index = index;
		this.text = text;
	}

	public Integer getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}
}
