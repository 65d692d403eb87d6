/*
 * Drop-down popup whose content is a ListView backed by an ArrayAdapter of strings. setItems
 * replaces the rows. A row click passes its position to the optional listener and then dismisses
 * the popup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of names (guide tags, product categories); a click on a row reports its index and closes it.
 */
public class GuideCategoryPopup extends PopupWindow {
	public interface OnItemSelectListener {
		void onItemSelect(int index);
	}

	private final ArrayAdapter<String> adapter;
	private OnItemSelectListener onItemSelectListener;

	public GuideCategoryPopup(Activity activity) {
		// The last argument makes the popup focusable, so it takes touches and the back key; both
		// sizes wrap the list.
		super(new ListView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) getContentView();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener may be unset; the popup still closes on a click.
				if (onItemSelectListener != null) {
					// Positions count from 0 and the list has no headers, so the value is the
					// index into the names last given to setItems.
					onItemSelectListener.onItemSelect(position);
				}
				dismiss();
			}
		});
		// On the platform, outside touches only dismiss a popup that has a background drawable, so
		// the white background is set along with setOutsideTouchable.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}

	public void setItems(List<String> names) {
		// Clearing first means the new names replace the old rows; an empty list leaves no rows.
		adapter.clear();
		adapter.addAll(names);
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		onItemSelectListener = listener;
	}
}
