/*
 * Fragment base class matching BaseActivity. It keeps the attaching Context, registers
 * BindEventBus-annotated subclasses with EventBus, and offers title and empty-state lookups,
 * status-bar styling, view lookup shortcuts, toasts and LoadSir page states. Registration runs in
 * onAttach, again in onStart if missing, and is removed in onDestroyView. The show methods act
 * only after initCallbackView has registered a target, and a reload tap routes to onRefresh.
 */
package com.nordero.woniu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.nordero.woniu.R;
import com.nordero.woniu.loadsir.EmptyCallback;
import com.nordero.woniu.loadsir.LoadFailCallback;
import com.nordero.woniu.loadsir.LoadingCallback;
import com.nordero.woniu.loadsir.NoNetWorkCallback;
import com.nordero.woniu.loadsir.OverTimeCallback;
import com.nordero.woniu.utils.BindEventBus;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    //基本的
    public TextView titleTextV; //中间的标题
    public Button titleRightBtn; //右边的按钮
    public Button titleRightBtn2; //右边的按钮
    public ImageButton goBack;  //标题的返回键
    public RelativeLayout titleRoot; //标题的根目录

    public ImmersionBar mImmersionBar; //状态栏设置类

    public BaseFragment() {

    }

    /**
     * Set in onAttach and used by showMessage to build toasts.
     */
    public Context mContext;

    @Override
    public void onAttach(Context context) {//在这个方法被调用之后，Fragment就已经和activity绑定起来了
        super.onAttach(context);
        mContext = context;
        // Pairs with the unregister in onDestroyView and the registration check in onStart.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes, even though the fragment may remain attached.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recreated view comes back without onAttach, so registration is restored here.
        if (getClass().isAnnotationPresent(BindEventBus.class)
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defers to Fragment's default; subclasses override it to inflate their own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Looks up title views inside the given root; unlike the activity version it does not style
     * the status bar.
     */
    public void initTitle(View view) {
        goBack = (ImageButton) view.findViewById(R.id.title_back);
        titleRightBtn = (Button) view.findViewById(R.id.title_right);
        titleTextV = (TextView) view.findViewById(R.id.title_lable);
        titleRightBtn2 = (Button) view.findViewById(R.id.title_right2);
        titleRoot = view.findViewById(R.id.title_root);
    }

    protected void initImmersionBar(View view) {
        mImmersionBar = ImmersionBar.with(this);
        // init runs twice: first with keyboard and Kitkat navigation settings, then with the given
        // view as the status-bar view and dark font at alpha 0.2.
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        mImmersionBar.statusBarView(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init(); //状态栏字体是深色，不写默认为亮色
    }

    protected void initImageImmersionBar(View view) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar().titleBar(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).navigationBarWithKitkatEnable(false).init(); //状态栏字体是深色，不写默认为亮色
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMsgUtils messageEvent) {
    }

    //黑色无网络，和无数据的界面
    public LinearLayout llNOData;
    public LinearLayout llNoNetwork;
    public TextView tvNoData;
    public ImageView ivNoData;
    public Button btnAgainJiazai;

    public PullToRefreshListView mBasePullListView;

    public void initBlackPage(View view) {
        llNOData = view.findViewById(R.id.ll_base_no_data);
        llNoNetwork = view.findViewById(R.id.ll_base_no_network);
        mBasePullListView = view.findViewById(R.id.ptr_base_list);
        btnAgainJiazai = view.findViewById(R.id.btn_base_again_jiazai);
        tvNoData = view.findViewById(R.id.tv_base_no_data);
        ivNoData = view.findViewById(R.id.iv_base_no_data);
    }

    /**
     * No cast is needed because View.findViewById is generic.
     */
    public <T extends View> T FD(View baseView, int id) {
        return baseView.findViewById(id);
    }

    public <T extends View> T FDCR(View baseView, int id, View.OnClickListener listener) {
        // Looks the id up twice; a missing id throws NullPointerException at setOnClickListener.
        baseView.findViewById(id).setOnClickListener(listener);
        return baseView.findViewById(id);
    }

    public void FDC(View baseView, int id, View.OnClickListener listener) {
        baseView.findViewById(id).setOnClickListener(listener);
    }

    public void showMessage(String message) {
        // A null message shows nothing.
        if (message == null) {
            return;
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    //解析Statring for res类型的message
    public void showMessage(@StringRes int resID) {
        // getString needs the fragment to be attached to a context.
        showMessage(getString(resID));
    }

    @Override
    public void onDetach() {
        // Closes the loading dialog when the fragment leaves its activity.
        LoadingFragment.dismiss();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, whereas the activity calls super first.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();  // 必须调用该方法，防止内存泄漏，不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        }
        super.onDestroy();
    }

    private LoadService mBaseLoadService;

    /**
     * 初始化加载控件 一定要在代码中放置一个没有数据与网络的提示等数据
     */
    protected void initCallbackView(Object target) {
        // Reload taps call onRefresh, which subclasses override to reload.
        mBaseLoadService = LoadSir.getDefault().register(target, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRefresh();
            }
        });
    }

    public void showLoading() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(LoadingCallback.class);
        }
    }

    public void showSuccess() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showSuccess();
        }
    }

    public void showNoNetWork() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(NoNetWorkCallback.class);
        }
    }

    public void showLoadingFail() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(LoadFailCallback.class);
        }
    }

    public void showEmpty() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(EmptyCallback.class);
        }
    }

    public void showOverTime() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(OverTimeCallback.class);
        }
    }

    /**
     * Default only shows the loading state.
     */
    public void onRefresh() {
        showLoading();
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void setPageName() {
    }

    public void setPageName(String s) {
    }
}
