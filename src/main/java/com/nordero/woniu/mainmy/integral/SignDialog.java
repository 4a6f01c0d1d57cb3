/*
 * A daily check-in dialog that shows the user's sign-in records in a grid and lets the user sign
 * in. When created, it sets its width to 80% of the screen, shows a loading dialog and fetches the
 * records. The list callback stores them in list, and setData splits them into a first block of 15
 * and the remainder, which the arrow button switches between. The isSign callback enables the sign
 * button only when today is not yet signed. Signing in calls the server, then notifies the
 * optional RefreshCallback and updates list locally so the grid shows the new record without
 * fetching again.
 */
package com.nordero.woniu.mainmy.integral;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SignGridAdapter;
import com.nordero.woniu.interator.UserInteractor;
import com.nordero.woniu.presenter.user.UserPresenterImpl;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到dialog
 */

public class SignDialog extends Dialog implements View.OnClickListener {
    private ImageView ivDialogClose, ivSign, ivArrDown;
    private GridView gvSign;
    private SignGridAdapter signGridAdapter;
    private Context context;
    /**
     * True while the grid shows befoList, the first 15 entries; the arrow button flips it.
     */
    private boolean isDown = true;
    /**
     * The full record list from the server; an entry whose "id" is empty or null marks a day
     * without a sign-in.
     */
    List<HashMap<String, Object>> list;
    /**
     * The two halves of list, reused across calls: setData empties and refills them.
     */
    private List<HashMap<String, Object>> befoList, afterList;
    private IntegralHomeActivity.RefreshCallback refreshCallback;
    private FragmentManager fragmentManager;

    public SignDialog(Context context, FragmentManager fm) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
        this.fragmentManager = fm;
    }

    public void setCallback(IntegralHomeActivity.RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.lml_dialog_day_sign, null);
        setContentView(view);
        // Dismissed in the request's onFinish callback.
        LoadingFragment.showLodingDialog(context);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a screen 1080 px wide gives a dialog 864 px wide.
        attributes.width = (int) (metrics.widthPixels * 0.80);
        window.setAttributes(attributes);

        ivDialogClose = (ImageView) findViewById(R.id.iv_dialog_close);
        gvSign = (GridView) findViewById(R.id.gv_sign);
        ivSign = (ImageView) findViewById(R.id.iv_sign);
        ivArrDown = (ImageView) findViewById(R.id.iv_arr_down);

        // setOnClickListener makes the view clickable, so the disable on the next line must come
        // after it.
        ivSign.setOnClickListener(this);
        ivSign.setClickable(false);//签到状态返回之前点击无效
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        ivArrDown.setOnClickListener(this);
        signGridAdapter = new SignGridAdapter(context);
        gvSign.setAdapter(signGridAdapter);

        befoList = new ArrayList<>();
        // Created before initData so that setData can add to them when the response arrives.
        afterList = new ArrayList<>();
        initData();

    }

    /**
     * 获取签到日历历史接口
     */
    private void initData() {
        UserInteractor.getInstance().getUserDaySign(new UserPresenterImpl() {
            @Override
            public void onListSuccess(Object result) {
                super.onSuccessObject(result);
                list = (List) result;
                setData();
            }

            @Override
            public void onListNull() {
                super.onListNull();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The grid becomes visible once the request reports completion, whether or not
                // records arrived.
                gvSign.setVisibility(View.VISIBLE);
                LoadingFragment.dismiss();
            }

            @Override
            public void onError(int error_code, String result) {
                super.onError(error_code, result);
            }

            /**
             * 今日是否签到
             * @param status
             */
            @Override
            public void isSign(boolean status) {
                super.isSign(status);
                // A status of true means today is already signed, so the button stays disabled and
                // shows the finished image.
                if (status) {
                    ivSign.setClickable(false);
                    ivSign.setBackgroundResource(R.drawable.bt_sign_iv_over);
                } else {
                    ivSign.setClickable(true);
                    ivSign.setBackgroundResource(R.drawable.bt_sign_iv);
                }
            }
        });
    }

    /**
     * 刷新列表分成两部分
     */
    private void setData() {
        signGridAdapter.removeAll();
        // Both halves are emptied before they are refilled, so calling setData again, as
        // getCurrentSign does, does not duplicate entries.
        if (befoList != null && befoList.size() > 0) {
            befoList.clear();
        }
        if (afterList != null && afterList.size() > 0) {
            afterList.clear();
        }

        // With 20 entries, befoList gets indices 0 to 14, afterList gets 15 to 19, and the grid
        // starts on befoList. With exactly 15 entries, the whole list is shown and afterList stays
        // empty. With fewer than 15 entries, or a null list, the adapter stays as removeAll left
        // it.
        if (list != null && list.size() > 15) {
            befoList.addAll(list.subList(0, 15));
            afterList.addAll(list.subList(15, list.size()));
            signGridAdapter.setList(befoList);


        } else if (list != null && list.size() == 15) {
            signGridAdapter.setList(list);
        }

    }

    /**
     * 模拟签到后刷新数据
     */
    private void getCurrentSign() {
        if (list != null) {
            // Only the first entry with an empty id, which is taken to be today, is marked; the
            // loop then stops.
            for (int i = 0; i < list.size(); i++) {
                Map map = list.get(i);
                // The cast requires every "id" value to be a String or null.
                if (TextUtils.isEmpty((String) map.get("id"))) {//数据id为null代表今天未签到
                    // Any non-empty id makes the entry count as signed; this value exists only
                    // locally, until the records are fetched again.
                    map.put("id", "666");
                    list.set(i, (HashMap<String, Object>) map);
                    // Rebuilds both halves from the updated list, then disables the button as
                    // isSign(true) does.
                    setData();
                    ivSign.setClickable(false);
                    ivSign.setBackgroundResource(R.drawable.bt_sign_iv_over);
                    break;
                }
            }

        }
    }

    /**
     * 签到
     */
    private void sign() {

        UserInteractor.getInstance().getUserSign(new UserPresenterImpl() {
            @Override
            public void onSuccessObject(Object result) {
                super.onSuccessObject(result);
                // The success result is shown directly as the toast text, so it must be a String.
                ToastUtils.showShort((String) result);
                if (refreshCallback != null) {
                    // Lets the dialog's opener refresh after the server accepts the sign-in;
                    // nothing is called if no callback was set.
                    refreshCallback.onRefresh();
                }
                // Updates the grid locally instead of fetching the records again.
                getCurrentSign();
            }

            @Override
            public void onError(int error_code, String result) {
                super.onError(error_code, result);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sign:
                // Reachable only after isSign(false) has made the button clickable.
                sign();
                break;
            case R.id.iv_arr_down:
                // Switches the grid between the first 15 entries and the rest, and swaps the arrow
                // icon to match.
                if (isDown) {
                    isDown = false;
                    signGridAdapter.setList(afterList);
                    ivArrDown.setImageResource(R.drawable.arr_up);
                } else {
                    isDown = true;
                    signGridAdapter.setList(befoList);
                    ivArrDown.setImageResource(R.drawable.arr_down);
                }
                break;
        }

    }
}
