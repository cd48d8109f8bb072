/*
 * Keeps a growable list of constraint widgets; clearWidgets only resets the count and keeps the
 * array.
 */
package unnamed;

import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.Arrays;

public class WidgetList extends ConstraintWidget{

	protected ConstraintWidget[] widgets = new ConstraintWidget[4];
	protected int count = 0;
	
	public void add(ConstraintWidget widget) {
		// When full, capacity doubles: the fifth add grows 4 slots to 8.
		if (count + 1 > widgets.length) {
			widgets = Arrays.copyOf(widgets, widgets.length * 2);
		}
		widgets[count] = widget;
		count = count + 1;
	}
	
	public void clearWidgets() {
		count = 0;
	}
	
}
