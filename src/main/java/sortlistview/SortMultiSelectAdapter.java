/*
 * Lets SortAdapter build each row, then only sets the right-hand drawable of the row's title from
 * the entry's mCheck.
 */
package sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordero.woniu.R;

import java.util.List;

/**
 * SortAdapter for choosing several entries: checked entries (mCheck) show a tick after the name.
 */
public class SortMultiSelectAdapter extends SortAdapter {

    public SortMultiSelectAdapter(Context mContext, List<SortModel> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Setting 0 for an unchecked entry also clears a tick that a recycled row still carried.
        view = super.getView(position, view, parent);
        ((TextView) view.findViewById(butterknife.R.id.title)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                ((SortModel) getItem(position)).mCheck ? R.drawable.danxuan_selected : 0, 0);
        return view;
    }
}
