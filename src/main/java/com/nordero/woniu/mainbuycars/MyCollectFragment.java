/*
 * Shows the user's collected car listings as a pull-to-refresh list on the car comparison screen,
 * where each row can be marked for comparison. onCreateView builds the view once and loads page 1
 * through initData. initData sends a paged collect-list request and, on success, parses the items
 * into entitys, marks the ones whose id is already in the host CompareCarActivity's CompareList,
 * and binds the whole list to the adapter. Pull-down reloads page 1 and replaces the rows, while
 * pull-up asks for the next page and appends to them. When a request finishes, either an add-car
 * footer or an empty-state layout is shown, and refresh() re-applies the compare marks later from
 * the host's current CompareList.
 */
package com.nordero.woniu.mainbuycars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.CompareCarListAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.entity.MyReleaseBottomEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectFragment extends BaseFragment implements View.OnClickListener{

    private View mView;
    private CompareCarListAdapter mAdapter;
    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    private Button btnAgainJiazai;
    private RelativeLayout rlBase;
    private PullToRefreshListView pullToRefreshBase;
    private ListView mListview;
    private List<MyReleaseBottomEntity> bottomEntityList = new ArrayList<>();
    /**
     * Last page committed by a successful response; pull-down and a refresh result reset it to 1
     * before reloading.
     */
    private int mPage = 1;//页码
    private String mStats = "";
    private String mTag = "";
    public int pageTag = 0;
    /**
     * Set when a request fails and cleared only by the retry button. While it is set, onFinish
     * routes to addEmptyView, which shows the no-network layout if no rows are held.
     */
    private boolean isNotwork;
    /**
     * True after a pull-up and false after a pull-down or a refresh result. It is assigned right
     * after initData starts the request, and the success handler reads it only when the response
     * arrives.
     */
    private boolean upDownReference;
    /**
     * Only results for this request code are handled; results for other codes go to the superclass
     * alone.
     */
    private int mRequestCode = 1;
    private int mPosition;

    /**
     * Rows from every page loaded so far, in server order, cleared when a page-1 response arrives.
     */
    private List<CollectListEntity> entitys = new ArrayList<CollectListEntity>();
    /**
     * Static, so the listener from the most recent getInstance call is the one that every instance
     * hands to its adapter in initView.
     */
    private static CompareCarListAdapter.OnCompareDataChangedListener Listener;
    private LinearLayout addCarLayout;

    public static MyCollectFragment getInstance(CompareCarListAdapter.OnCompareDataChangedListener listener) {
        MyCollectFragment sf = new MyCollectFragment();
        Listener = listener;
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in mView, so inflation, listener setup and the first page-1
        // load happen once per fragment instance, and later calls return the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.gao_fragment_compare_car_list, null);
            initView(mView);
            initOnClick();
            initData(true, mPage);
        }

        return mView;
    }

    @Override
    public void onClick(View v) {

    }

    private void initView(View mView) {
        //数据适配器
        mAdapter = new CompareCarListAdapter(getActivity());
        mAdapter.setOnAddCompareEntityListener(Listener);
        llNoData = (LinearLayout) mView.findViewById(R.id.ll_myrelease_no_data);
        llNoNetWork = (LinearLayout) mView.findViewById(R.id.ll_myrelease_no_network);
        btnAgainJiazai = (Button) mView.findViewById(R.id.btn_myrelease_again_jiazai);
        rlBase = (RelativeLayout) mView.findViewById(R.id.base_layout_myrelease);
        pullToRefreshBase = (PullToRefreshListView)mView.findViewById(R.id.ptr_list_myrelease);
        mListview = pullToRefreshBase.getRefreshableView();
        // The footer is added before setAdapter on the next line, because older ListView versions
        // accept footers only before an adapter is set.
        showAddCarView();
        mListview.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A reload needs a result of RESULT_OK, non-null data and isRefresh true. It restarts from
        // page 1 with the pull-up flag cleared, so the response replaces the list instead of
        // appending to it.
        if (mRequestCode == requestCode) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }

            boolean isRefresh = data.getBooleanExtra("isRefresh",
                    false);
            mPosition = data.getIntExtra("position", -1);
            if (isRefresh) {
                upDownReference = false;
                mPage = 1;
                initData(true, mPage);
            }


        }
    }

    private void initOnClick() {
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // The field is reset to 1 before the request, so the response clears entitys and
                // refills the list from the first page.
                mPage = 1;
                initData(false, mPage);
                upDownReference = false;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // The next page is requested without advancing the field. The response then stores
                // the page it actually loaded back into the field.
                initData(false, mPage + 1);
                upDownReference = true;
            }
        });

        pullToRefreshBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                // The list position is treated as one ahead of the entitys index, so position 1
                // opens entitys[0]. Position 0 and the add-car footer (position entitys.size()+1)
                // fall outside the range and are ignored.
                if (position - 1 < 0 || position - 1 >= entitys.size()) {
                    return;
                }
                intent.putExtra("id", entitys.get(position - 1).getId());
                startActivity(intent);

            }
        });

    }

    /**
     * The page parameter shadows the field, so the requested page is written to the field only
     * when the server answers with resCode "1". Any other code shows the server's resMsg and
     * leaves the rows untouched.
     */
    public void initData(final boolean isProgress,final int mPage) {
            HttpRequestUtils.requestHttpCollectList(sharedUtils.getUserId(), mPage, new LodingAsyncHttpResponseHandler(false,getActivity()){
                @Override
                public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    try {
                        JSONObject jsonObject = new JSONObject(new String(arg2));
                        String resCode = jsonObject.optString("resCode");
                        if ("1".equals(resCode)) {

                            // Example: with the field at 2, a pull-up requests page 3; on success
                            // the field becomes 3, so the next pull-up asks for page 4.
                            if (MyCollectFragment.this.mPage != mPage) {
                                MyCollectFragment.this.mPage = mPage;
                            }
                            JSONArray data = jsonObject.optJSONArray("data");
                            // A page-1 response is a fresh load, so earlier rows are dropped;
                            // responses for later pages append.
                            if (mPage == 1) {

                                entitys.clear();
                            }
                            // On a pull-up, if the rows already held equal the server's
                            // totalNumber, nothing is appended and the adapter is not rebound.
                            // Example: with totalNumber 20 and 20 rows loaded, the no-more-data
                            // toast is shown.
                            if (upDownReference && entitys.size() == jsonObject.optInt("totalNumber")) {
                                ToastUtils.showShort("无更多数据");
                                return;
                            }
                            for (int i = 0; i < data.length(); i++) {
                                CollectListEntity entity = new CollectListEntity();
                                JSONObject optJSONObject = data.optJSONObject(i);
                                entity.title = optJSONObject.optString("title");//标题
                                entity.provinceName = optJSONObject.optString("seecName");//省份
                                entity.areaname = optJSONObject.optString("areaname");
                                entity.showmileage = optJSONObject.optString("showmileage");//里程
                                entity.updatetime = optJSONObject.optString("updatetime");//时间
                                entity.price = optJSONObject.optString("price");//价格
                                entity.icon = optJSONObject.optString("imgThumbnail");//图片连接
                                entity.guarantee = optJSONObject.optString("guarantee");//质保
                                entity.ableloan = optJSONObject.optString("ableloan");//是否可贷
                                entity.userTypeStr = optJSONObject.optString("userTypeStr");//个人商家
                                entity.detect = optJSONObject.optString("detect");//检测
                                entity.id = optJSONObject.optInt("id");
                                entity.carstatus = optJSONObject.optString("carstatus");
                                entity.pricesmyb = optJSONObject.optString("pricesmyb");
                                entity.firsthand = optJSONObject.optString("firsthand");//是否是新车
                                entity.needcheckstr = optJSONObject.optString("needcheck");//是否是检测车
                                entity.downPayment = optJSONObject.optString("downPayment");//首付
                                entity.curprice = optJSONObject.optString("curprice");
                                entity.newTruckPrice = optJSONObject.optString("newTruckPrice");
                                entity.tags = optJSONObject.optString("tag");
                                entity.tagName = optJSONObject.optString("tagName");
                                entity.authentication = optJSONObject.optString("authentication");//车源是否认证
                                entity.noneDownpay = optJSONObject.optString("noneDownpay");//1零首付车源
                                entity.grounding = optJSONObject.optString("grounding");
                                if ("1".equals(entity.noneDownpay)) {
                                    //零首付车源标签
                                    entity.tags = "6";
                                }
                                // New rows start unchecked, and the loop below sets their compare
                                // mark.
                                entity.setmCheck(false);
                                entitys.add(entity);
                            }
                            // 如果有对比车源 设置选中已有
                            CompareCarActivity activity = (CompareCarActivity) getActivity();
                            if (activity != null) {
                                if (activity.CompareList != null) {
                                    // For each row, the inner loop checks the row on the first
                                    // CompareList id match and unchecks it after passing the last
                                    // entry without a match. Example: rows with ids 5 and 9
                                    // against CompareList ids [9] leave 5 unchecked at j=0 and
                                    // mark 9 as checked. If CompareList is empty, the inner loop
                                    // does not run and rows keep their current mark.
                                    for (int i = 0; i < entitys.size(); i++) {
                                        for (int j = 0; j < ((CompareCarActivity) getActivity()).CompareList.size(); j++) {

                                            if (entitys.get(i).getId() == ((CompareCarActivity) getActivity()).CompareList.get(j).getId()) {

                                                entitys.get(i).mCheck = true;
                                                break;
                                            }
                                            if (j == ((CompareCarActivity) getActivity()).CompareList.size() - 1) {
                                                entitys.get(i).mCheck = false;
                                            }
                                        }
                                    }
                                }
                            }

                            mAdapter.onBoundData(entitys);
                        } else {
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the rows and adapter stay as they
                        // were.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                       Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    isNotwork = true;

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    pullToRefreshBase.onRefreshComplete();

                    // With fewer than two rows and no recorded failure, the add-car footer is made
                    // visible; otherwise addEmptyView chooses the layout.
                    if (entitys.size() < 2 && !isNotwork) {
                        addCarLayout.setVisibility(View.VISIBLE);
                    } else {
                        addEmptyView();
                    }
                }
            });


    }

    /**
     * Chooses one of three states. Rows present shows the list; no rows after a failure shows the
     * no-network layout with a retry button; no rows otherwise shows the no-data layout.
     */
    private void addEmptyView() {
        if (entitys.isEmpty()) {
            if (isNotwork) {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetWork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The failure flag is cleared first so the next onFinish can leave the
                        // error state; then the last committed page is requested again.
                        isNotwork = false;
                        initData(true, mPage);
                    }
                });
            } else {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                llNoNetWork.setVisibility(View.GONE);
            }
        } else {
            rlBase.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            llNoNetWork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-applies compare marks to the adapter's current rows using the same first-match rule as
     * the success handler, but unchecks every row when CompareList is empty, then redraws. Nothing
     * happens before initView has created the adapter.
     */
    public void refresh() {

        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                if (!((CompareCarActivity) getActivity()).CompareList.isEmpty()) {
                    for (int j = 0; j < (((CompareCarActivity) getActivity()).CompareList).size(); j++) {

                        if (mAdapter.datas.get(i).getId() == ((CompareCarActivity) getActivity()).CompareList.get(j).getId()) {
                            (mAdapter.datas).get(i).mCheck = true;
                            break;
                        }
                        if (j == ((CompareCarActivity) getActivity()).CompareList.size() - 1) {
                            (mAdapter.datas).get(i).mCheck = false;
                        }
                    }

                } else {
                    (mAdapter.datas).get(i).mCheck = false;

                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the centred add-car footer, hidden until onFinish finds fewer than two rows. Tapping
     * it opens MainPageActivity with currentitem "1" and finishes the host activity.
     */
    private void showAddCarView() {
        //添加底部添加车辆布局
        addCarLayout = new LinearLayout(getContext());
        addCarLayout.setPadding(0, SystemUtils.dip2px(getActivity(), 20f), 0, 0);
        TextView addCarText = new TextView(getContext());
        addCarText.setText("添加车辆");
        addCarText.setBackgroundResource(R.drawable.bg_bidding_tab_red);
        addCarText.setPadding(SystemUtils.dip2px(getActivity(), 20f), SystemUtils.dip2px(getActivity(), 10f),
                SystemUtils.dip2px(getActivity(), 20f), SystemUtils.dip2px(getActivity(), 10f));
        addCarText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_yellow));
        addCarLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addCarLayout.addView(addCarText, layoutParams);
        addCarLayout.setVisibility(View.GONE);
        addCarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        MainPageActivity.class);
                intent.putExtra("currentitem", "1");
                startActivity(intent);
                getActivity().finish();
            }
        });
        mListview.addFooterView(addCarLayout);
    }

}
