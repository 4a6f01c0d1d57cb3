/*
 * Pops up a list of a call record's detail entries over the current screen, using the list handed
 * in at construction. The layout is built in onCreate, so the list view and adapter exist only
 * once the dialog is first shown, and both cancel controls simply dismiss it.
 */
package com.nordero.woniu.mainmy.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.ContactDetailAdapter;
import com.nordero.woniu.entity.ContactDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通记录：查看详情
 */

public class ContactDetailsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<ContactDetailEntity> mEntitys = new ArrayList<>();
    private ContactDetailAdapter mAdapter;

    public ContactDetailsDialog(@NonNull Context context, List<ContactDetailEntity> list) {
        super(context, R.style.SignDialogStylehome);
        this.context = context;
        // The passed list replaces the empty default and is bound to the adapter as given.
        this.mEntitys = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_details_dialog, null);
        ListView list = view.findViewById(R.id.list);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        mAdapter = new ContactDetailAdapter(context);
        list.setAdapter(mAdapter);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 80% of the screen width, truncated to whole pixels; for example, a 1080 px
        // wide screen gives 864 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(params);
        // Bound last, after the window is sized; an empty list leaves the dialog with no rows.
        mAdapter.onBoundData(mEntitys);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
