/*
 * Shows the details of one vehicle exchange application and the car offered in it. onCreate binds
 * the views first, then wires the listeners, then starts a request keyed by the "truckid" and
 * "platform" intent extras. The success callback parses the JSON reply into a CarExchangeEntity,
 * writes its fields into the text views and fills the image list. setData then shows or hides
 * detail rows by platform and by model name. The fetched entity, the image URL list and the
 * platform string are held in fields, because the asynchronous callback and the click handler read
 * them after onCreate has returned.
 */
package com.nordero.woniu.mainmy.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyExchangeDetailImgAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarExchangeEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.PicPreviewActivity;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.views.ListViewForScrollView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own back-button click through View.OnClickListener. The image list gets an anonymous
 * item listener instead.
 */
public class ExchangeApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty list, so a tap before any reply arrives opens the preview with no images.
     * It is replaced, not appended to, when a reply carries image URLs.
     */
    private ArrayList<String> mImgList = new ArrayList<>();

    /**
     * Bound once in initView and only written from the request callback, so they must be bound
     * before getDetail runs.
     */
    private TextView mTvStatus,//申请状态
            mTvApplyTime,//申请时间
            mTvReason,//申请原因
            mTvContact,//联系人
            mTvPhone,//联系电话
            mTvIntentCartype,//意向车型
            mTvIntentCarbrand,//意向品牌
            mTvIntentAddress;//意向地址
    private TextView mTvCartype,//车型
            mTvCarbrand,//品牌
            mTvPrice,//价格
            mTvYear,//年份
            mTvLegend,//里程
            mTvEmission,//排放标准
            mTvPower,//马力
            mTvCarcolor,//车颜色
            mTvAddress,//看车地址
            mTvCarintro,//车简介
            mTvChildType,
            mTvDrive,
            mTvEngine,
            mTvOiltype,
            mTvCubage,
            mTvCabinetsize,
            mTvChildTypeTitle;
    /**
     * Row containers for optional fields; only the visibility of these rows is changed, while the
     * text views inside them are filled regardless.
     */
    private RelativeLayout mRlReason,
            mRlLegend,
            mRlEmission,
            mRlPower,
            mRlChildType,
            mRlDrive,
            mRlEngine,
            mRlOiltype,
            mRlCubage,
            mRlCabinetsize;
    /**
     * Wraps the old-car image list so the whole section, including its heading area, can be hidden
     * when there are no images.
     */
    private LinearLayout llOldimg;
    private ListViewForScrollView lvOldcarImg;
    private MyExchangeDetailImgAdapter mImgAdapter;
    /**
     * Stays null until a reply with resCode 1 and a non-null "data" object arrives; the
     * view-filling block is skipped while it is null.
     */
    private CarExchangeEntity mCarExchangeEntity;
    /**
     * Overwritten in onCreate with the intent extra, which replaces this initial value and may be
     * null if the extra is absent.
     */
    String mPlatform="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gao_activity_exchange_detail);
        mPlatform = getIntent().getStringExtra("platform");
        // The order matters: initView binds the fields that setListener and the request callback
        // dereference.
        initView();
        setListener();
        getDetail();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("置换详情");
        setPageName();
        mTvStatus = (TextView) findViewById(R.id.tv_exchange_status);
        mTvApplyTime = (TextView) findViewById(R.id.tv_exchange_applytime);
        mTvReason = (TextView) findViewById(R.id.tv_exchange_reason);
        mTvContact = (TextView) findViewById(R.id.tv_exchange_contact);
        mTvPhone = (TextView) findViewById(R.id.tv_exchange_phone);
        mTvIntentCartype = (TextView) findViewById(R.id.tv_exchange_intent_cartype);
        mTvIntentCarbrand = (TextView) findViewById(R.id.tv_exchange_intent_carbrand);
        mTvIntentAddress = (TextView) findViewById(R.id.tv_exchange_intent_address);

        mTvCartype = (TextView) findViewById(R.id.tv_exchange_cartype);
        mTvCarbrand = (TextView) findViewById(R.id.tv_exchange_carbrand);
        mTvPrice = (TextView) findViewById(R.id.tv_exchange_price);
        mTvYear = (TextView) findViewById(R.id.tv_exchange_year);
        mTvLegend = (TextView) findViewById(R.id.tv_exchange_legend);
        mTvEmission = (TextView) findViewById(R.id.tv_exchange_emission_standard);
        mTvPower = (TextView) findViewById(R.id.tv_exchange_horsepower);
        mTvCarcolor = (TextView) findViewById(R.id.tv_exchange_carcolor);
        mTvAddress = (TextView) findViewById(R.id.tv_exchange_address);
        mTvCarintro = (TextView) findViewById(R.id.tv_exchange_carintro);
        mTvDrive = (TextView) findViewById(R.id.tv_exchange_drive);
        mTvEngine = (TextView) findViewById(R.id.tv_exchange_engine);
        mTvOiltype = (TextView) findViewById(R.id.tv_exchange_oiltype);
        mTvCubage = (TextView) findViewById(R.id.tv_exchange_cubage);
        mTvCabinetsize = (TextView) findViewById(R.id.tv_exchange_cabinetsize);
        mTvChildType = (TextView) findViewById(R.id.tv_exchange_childtype);
        mTvChildTypeTitle = (TextView) findViewById(R.id.tv_exchange_childtype_item);
        mRlLegend = (RelativeLayout) findViewById(R.id.rl_exchange_legend);
        mRlDrive = (RelativeLayout) findViewById(R.id.rl_exchange_drive);
        mRlPower = (RelativeLayout) findViewById(R.id.rl_exchange_power);
        mRlEmission = (RelativeLayout) findViewById(R.id.rl_exchange_emission);
        mRlChildType = (RelativeLayout) findViewById(R.id.rl_exchange_childtype);
        mRlCubage = (RelativeLayout) findViewById(R.id.rl_exchange_cubage);
        mRlCabinetsize = (RelativeLayout) findViewById(R.id.rl_exchange_cabinetsize);
        mRlEngine = (RelativeLayout) findViewById(R.id.rl_exchange_engine);
        mRlReason = (RelativeLayout) findViewById(R.id.rl_exchange_reason);
        mRlOiltype = (RelativeLayout) findViewById(R.id.rl_exchange_oiltype);
        lvOldcarImg = (ListViewForScrollView) findViewById(R.id.lv_oldcar_img);
        llOldimg = (LinearLayout) findViewById(R.id.ll_oldimg);
        // Keeps the list from taking focus inside its scrolling parent.
        lvOldcarImg.setFocusable(false);
        mImgAdapter = new MyExchangeDetailImgAdapter(this);
        lvOldcarImg.setAdapter(mImgAdapter);
    }

    private void setListener() {
        goBack.setOnClickListener(this);
        // The listener reads mImgList when it is tapped, not when it is registered, so it sees the
        // list loaded by the later reply.
        lvOldcarImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExchangeApplyDetailActivity.this,
                        PicPreviewActivity.class);
                // An ArrayList<String> goes through the Serializable overload of putExtra; the
                // preview also receives the tapped index under "imageposi".
                intent.putExtra("image", mImgList);
                intent.putExtra("imageposi", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, so every other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 置换详情的请求
     */
    private void getDetail() {
        // Reads both extras straight from the intent again rather than using mPlatform, so the
        // request and setData see the same platform value only because both come from the same
        // extra.
        HttpRequestUtils.doHttpMyExchangeDetail(getIntent().getStringExtra("truckid"),
                getIntent().getStringExtra("platform"),
                new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset before handing it to the JSON
                // parser.
                String result = new String(responseBody);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only resCode 1 counts as success; any other value, or a missing key (optInt
                    // gives 0), shows the server's resMsg instead.
                    if (obj.optInt("resCode") == 1) {
                        JSONObject data = obj.optJSONObject("data");
                        // optString turns each missing key into an empty string rather than null,
                        // so the entity's getters feed the views empty text for absent fields.
                        if (data != null) {
                            mCarExchangeEntity = new CarExchangeEntity();
                            mCarExchangeEntity.setCreatetime(data.optString("createtime"));
                            mCarExchangeEntity.setStatusStr(data.optString("statusStr"));
                            mCarExchangeEntity.setTruckid(data.optString("truckid"));
                            mCarExchangeEntity.setBrandname(data.optString("brandname"));
                            mCarExchangeEntity.setCardtime(data.optString("cardtime"));
                            mCarExchangeEntity.setColor(data.optString("color"));
                            mCarExchangeEntity.setContactname(data.optString("contactname"));
                            mCarExchangeEntity.setContacttel(data.optString("contacttel"));
                            mCarExchangeEntity.setContent(data.optString("content"));
                            mCarExchangeEntity.setDescription(data.optString("description"));
                            mCarExchangeEntity.setEmission(data.optString("emission"));
                            mCarExchangeEntity.setImglist(data.optString("imglist"));
                            mCarExchangeEntity.setIntaddress(data.optString("intaddress"));
                            mCarExchangeEntity.setModelname(data.optString("modelname"));
                            mCarExchangeEntity.setPower(data.optString("power"));
                            mCarExchangeEntity.setSeecarplace(data.optString("seecarplace"));
                            mCarExchangeEntity.setShowmileage(data.optString("showmileage"));
                            mCarExchangeEntity.setFirsthand(data.optString("firsthand"));
                            mCarExchangeEntity.setPrice(data.optString("price"));
                            mCarExchangeEntity.setIntbrand(data.optString("intbrand"));
                            mCarExchangeEntity.setIntmodel(data.optString("intmodel"));
                            mCarExchangeEntity.setBoxsize(data.optString("boxsize"));
                            mCarExchangeEntity.setDriveform(data.optString("driveform"));
                            mCarExchangeEntity.setMotortype(data.optString("motortype"));
                            mCarExchangeEntity.setOiltype(data.optString("oiltype"));
                            mCarExchangeEntity.setSubmodeltype(data.optString("submodeltype"));
                            mCarExchangeEntity.setTankvolume(data.optString("tankvolume"));
                        }
                    } else {
                        ToastUtils.showShort(obj.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so it covers both the parsed case and the case where
                // no entity was built.
                if (mCarExchangeEntity != null) {
                    mTvStatus.setText(mCarExchangeEntity.getStatusStr());
                    mTvApplyTime.setText(mCarExchangeEntity.getCreatetime());
                    mTvIntentCartype.setText(mCarExchangeEntity.getIntmodel());
                    mTvIntentCarbrand.setText(mCarExchangeEntity.getIntbrand());
                    // The reason row is the only row whose visibility depends on its own content:
                    // an empty "content" hides it.
                    if (TvUtils.isEmpty(mCarExchangeEntity.getContent())) {
                        mRlReason.setVisibility(View.GONE);
                    } else {
                        mRlReason.setVisibility(View.VISIBLE);
                        mTvReason.setText(mCarExchangeEntity.getContent());
                    }
                    mTvContact.setText(mCarExchangeEntity.getContactname());
                    mTvPhone.setText(mCarExchangeEntity.getContacttel());
                    mTvIntentCartype.setText(mCarExchangeEntity.getIntmodel());
                    mTvIntentCarbrand.setText(mCarExchangeEntity.getIntbrand());
                    mTvIntentAddress.setText(mCarExchangeEntity.getIntaddress());

                    // The URL list comes from the entity's "imglist" string, and the shared field
                    // is swapped so later taps preview these images.
                    mImgList = mCarExchangeEntity.getImgUrls();
                    // Null and empty are treated alike: the whole image section is hidden and the
                    // adapter keeps its initial empty state.
                    if (mImgList != null && !mImgList.isEmpty()) {
                        llOldimg.setVisibility(View.VISIBLE);
                        mImgAdapter.onBoundData(mImgList);
                    } else {
                        llOldimg.setVisibility(View.GONE);
                    }
                    // Row visibility is settled before the text is written; the text views inside
                    // hidden rows are still filled below.
                    setData(mPlatform, mCarExchangeEntity.getModelname());
                    TvUtils.setStrToView(mTvCartype, mCarExchangeEntity.getModelname());
                    TvUtils.setStrToView(mTvCarbrand, mCarExchangeEntity.getBrandname());
                    // The third argument is a unit label for the value, such as 万元 for price or
                    // 万公里 for mileage.
                    TvUtils.setStrToView(mTvPrice, mCarExchangeEntity.getPrice(), "万元");
                    TvUtils.setStrToView(mTvYear, mCarExchangeEntity.getCardtime());
                    TvUtils.setStrToView(mTvLegend, mCarExchangeEntity.getShowmileage(), "万公里");
                    TvUtils.setStrToView(mTvEmission, mCarExchangeEntity.getEmission());
                    TvUtils.setStrToView(mTvPower, mCarExchangeEntity.getPower(), "匹");
                    TvUtils.setStrToView(mTvCarcolor, mCarExchangeEntity.getColor());
                    TvUtils.setStrToView(mTvAddress, mCarExchangeEntity.getSeecarplace());
                    TvUtils.setStrToView(mTvCarintro, mCarExchangeEntity.getDescription());
                    TvUtils.setStrToView(mTvChildType, mCarExchangeEntity.getSubmodeltype());
                    TvUtils.setStrToView(mTvDrive, mCarExchangeEntity.getDriveform());
                    TvUtils.setStrToView(mTvEngine, mCarExchangeEntity.getMotortype());
                    TvUtils.setStrToView(mTvOiltype, mCarExchangeEntity.getOiltype());
                    TvUtils.setStrToView(mTvCabinetsize, mCarExchangeEntity.getBoxsize(), "米");
                    TvUtils.setStrToView(mTvCubage, mCarExchangeEntity.getTankvolume(), "m³");
                }
            }

            // Adds nothing beyond the base loading handler's own failure and finish handling, so a
            // failed request leaves the page unfilled.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    //auman 平台隐藏部分字段，其他平台按车型显示对应字段
    private void setData(String platform, String modelname) {
        // Example: platform "auman" with model 油罐车 hides drive, engine, oil type, child type,
        // cubage and cabinet size, whatever the model name is.
        if ("auman".equals(platform)) {
            mRlDrive.setVisibility(View.GONE);
            mRlEngine.setVisibility(View.GONE);
            mRlOiltype.setVisibility(View.GONE);
            mRlChildType.setVisibility(View.GONE);
            mRlCubage.setVisibility(View.GONE);
            mRlCabinetsize.setVisibility(View.GONE);
        } else {
            // Each case sets only some rows. Rows a case does not mention keep the visibility from
            // the layout, because this runs once per screen.
            switch (modelname) {
                //载货车
                case "载货车":
                    mRlChildType.setVisibility(View.VISIBLE);
                    mRlCabinetsize.setVisibility(View.VISIBLE);
                    mRlDrive.setVisibility(View.VISIBLE);
                    mRlEngine.setVisibility(View.VISIBLE);
                    mRlOiltype.setVisibility(View.VISIBLE);
                    mRlCubage.setVisibility(View.GONE);
                    mTvChildTypeTitle.setText("载货车类型");
                    break;
                // The only branch that hides mileage, emission and power. No branch of this method
                // makes those three rows visible again.
                case "挂车":
                    mRlChildType.setVisibility(View.VISIBLE);
                    mRlCabinetsize.setVisibility(View.VISIBLE);
                    mTvChildTypeTitle.setText("挂车类型");

                    mRlDrive.setVisibility(View.GONE);
                    mRlEngine.setVisibility(View.GONE);
                    mRlOiltype.setVisibility(View.GONE);
                    mRlLegend.setVisibility(View.GONE);
                    mRlEmission.setVisibility(View.GONE);
                    mRlPower.setVisibility(View.GONE);
                    mRlCubage.setVisibility(View.GONE);
                    break;

                //自卸车、冷藏车
                case "自卸车":
                case "冷藏车":
                    mRlChildType.setVisibility(View.GONE);
                    mRlCubage.setVisibility(View.GONE);
                    mRlCabinetsize.setVisibility(View.VISIBLE);
                    break;
                //油罐车、散装物料车、混凝土搅拌车
                case "油罐车":
                case "散装物料车":
                case "混凝土搅拌车":
                    mRlCubage.setVisibility(View.VISIBLE);
                    mRlChildType.setVisibility(View.GONE);
                    mRlCabinetsize.setVisibility(View.GONE);
                    break;
                // Any other model name, the empty string included, hides the three model-specific
                // rows and leaves the rest as laid out.
                default:
                    mRlChildType.setVisibility(View.GONE);
                    mRlCabinetsize.setVisibility(View.GONE);
                    mRlCubage.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
