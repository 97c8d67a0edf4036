// Stand-in for AndroidX's RecyclerView: a ViewGroup that describes itself for error messages.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

	public RecyclerView(Context context) {
		super(context);
	}

	/**
	 * Lays out nothing here, unlike AndroidX's RecyclerView, which lays out children through its
	 * LayoutManager.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	public String A() {
		return " " + super.toString() + ", context:" + getContext();
	}
}
