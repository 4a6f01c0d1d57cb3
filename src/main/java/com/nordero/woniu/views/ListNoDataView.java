/*
 * A placeholder overlay for list screens switches between an empty-data panel and a network-error
 * panel, or hides itself when the list has items. Each show method sets the visibility of this
 * view and of both panels, and in some methods of the PullToRefreshListView, then binds the panel
 * buttons to the caller's listener. Child views are looked up once at construction and exposed as
 * public fields, so callers may adjust them directly. Listeners are rebound on every call,
 * replacing earlier ones, and are null-checked only when a button is clicked.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.utils.TvUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ListNoDataView extends FrameLayout {

    public LinearLayout llNOData,llNoNetwork;
    public Button btnAgainJiazai,btnGo,btnOther;
    public TextView tvNoData;
    public ImageView ivNoData;

    /**
     * Only the XML constructor exists, so the view is created from a layout.
     */
    public ListNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below can resolve them.
        inflate(context, R.layout.gao_view_nodata, this);
        llNOData =  (LinearLayout) findViewById(R.id.ll_base_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_base_no_network);
        btnAgainJiazai = (Button) findViewById(R.id.btn_base_again_jiazai);
        btnGo = (Button) findViewById(R.id.btn_base_go);
        tvNoData = (TextView) findViewById(R.id.tv_base_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_base_no_data);
        btnOther = (Button) findViewById(R.id.btn_base_other);
    }

    /**
     * Shows the network-error panel without looking at any list data and without touching a list
     * view; only the reload button is bound.
     */
    public void showNoNetView(final OnBtnClickListener listener){
        setVisibility(VISIBLE);
        llNOData.setVisibility(GONE);
        llNoNetwork.setVisibility(VISIBLE);
        btnAgainJiazai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onReloadBtnData();
                }
            }
        });
    }

    /**
     * datas must not be null, since its size decides the branch. An empty list shows this view and
     * hides ptlv, then isNetWork true picks the reload panel and false the no-data panel with the
     * given text and image. A non-empty list hides this view and both panels and shows ptlv.
     */
    public void showView(boolean isNetWork,List datas, String noDataText, int noDataImg,
                         String btnText,PullToRefreshListView ptlv,
                         final OnBtnClickListener listener){
        if(datas.size()==0){//没有数据
            setVisibility(VISIBLE);
            if(ptlv!=null){
                ptlv.setVisibility(GONE);
            }

            if(isNetWork){//网络不给力
                llNOData.setVisibility(GONE);
                llNoNetwork.setVisibility(VISIBLE);
                btnAgainJiazai.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onReloadBtnData();
                        }
                    }
                });

            }else{//无数据
                llNOData.setVisibility(VISIBLE);
                llNoNetwork.setVisibility(GONE);
                tvNoData.setText(noDataText);
                ivNoData.setBackgroundResource(noDataImg);
                // An empty or null btnText hides the go button, and in that case no go listener is
                // set.
                if (TextUtils.isEmpty(btnText)){
                    btnGo.setVisibility(GONE);
                }else{
                    btnGo.setVisibility(VISIBLE);
                    btnGo.setText(btnText);
                    btnGo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.onGoClick();
                            }
                        }
                    });
                }
            }

        }else{//列表有数据
            setVisibility(GONE);
            if(ptlv!=null){
                ptlv.setVisibility(VISIBLE);
            }
            llNOData.setVisibility(GONE);
            llNoNetwork.setVisibility(GONE);

        }
    }


    /**
     * Unlike showView, this never reads datas: the placeholder is always shown and ptlv hidden,
     * with the same panel choice by isNetWork.
     */
    public void showViewTwo(boolean isNetWork,List datas, String noDataText, int noDataImg,
                         String btnText,PullToRefreshListView ptlv,
                         final OnBtnClickListener listener){
        setVisibility(VISIBLE);
        if(ptlv!=null){
            ptlv.setVisibility(GONE);
        }

        if(isNetWork){//网络不给力
            llNOData.setVisibility(GONE);
            llNoNetwork.setVisibility(VISIBLE);
            btnAgainJiazai.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onReloadBtnData();
                    }
                }
            });

        }else{//无数据
            llNOData.setVisibility(VISIBLE);
            llNoNetwork.setVisibility(GONE);
            tvNoData.setText(noDataText);
            ivNoData.setBackgroundResource(noDataImg);
            if (TextUtils.isEmpty(btnText)){
                btnGo.setVisibility(GONE);
            }else{
                btnGo.setVisibility(VISIBLE);
                btnGo.setText(btnText);
                btnGo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onGoClick();
                        }
                    }
                });
            }
        }
    }

    public void showOtherBtnView(boolean isNetWork,List datas, String noDataText, int noDataImg,
                                 String btnText,PullToRefreshListView ptlv,
                                 final OnBtnClickListener listener,
                                 String otherText,final OnBtnOtherClickListener otherClickListener){
        // showView runs first and sets the panels, and the extra button is then added only in the
        // no-data case. Nothing here sets btnOther to GONE, so with an empty otherText it keeps
        // whatever visibility the layout or an earlier call gave it.
        showView(isNetWork,datas,noDataText,noDataImg,btnText,ptlv,listener);
        if(!isNetWork){//不是网络问题
            if(!TextUtils.isEmpty(otherText)){
                btnOther.setVisibility(VISIBLE);
                btnOther.setText(otherText);
                btnOther.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(otherClickListener!=null){
                            otherClickListener.onBtnOtherClick();
                        }
                    }
                });

            }
        }
    }

    /**
     * Works like showView, but TvUtils.setTextWithUnderline builds the no-data text from the
     * parallel style arrays and sends link taps to linkClickListener. The go button is always
     * hidden, and no list view is shown or hidden here. listDatas must not be null.
     */
    public void showViewWithLink(boolean isNetWork,List listDatas,String[] noDataTextArray,
                                 int[] textColorArray,float[] textSizeArray,boolean[] isUnderline,
                                 int drawableResId,final OnBtnClickListener btnClickListener,
                                 final TvClickListener linkClickListener){
        if(listDatas.size()==0){//无数据
            setVisibility(VISIBLE);
            if(isNetWork){//网络不给力
                llNOData.setVisibility(GONE);
                llNoNetwork.setVisibility(VISIBLE);
                btnAgainJiazai.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(btnClickListener!=null){
                            btnClickListener.onReloadBtnData();
                        }
                    }
                });

            }else{//不是网络问题
                llNOData.setVisibility(VISIBLE);
                llNoNetwork.setVisibility(GONE);
                ivNoData.setBackgroundResource(drawableResId);
                btnGo.setVisibility(GONE);
                TvUtils.setTextWithUnderline(getContext(),tvNoData,noDataTextArray,textColorArray,textSizeArray,isUnderline,linkClickListener);
            }

        }else{//有数据
            setVisibility(GONE);
            llNOData.setVisibility(GONE);
            llNoNetwork.setVisibility(GONE);

        }
    }

    /**
     * The network-error panel's button fires reload, and btnGo in the no-data panel fires go.
     */
    public interface OnBtnClickListener {
        /**
         * 重新加载数据
         */
        void onReloadBtnData();

        /**
         * 点击前往按钮
         */
        void onGoClick();
    }

    /**
     * Fired by btnOther, which only showOtherBtnView binds.
     */
    public interface OnBtnOtherClickListener{
        void onBtnOtherClick();
    }

    public interface OnLinkClickListener{
        void onLinkClick(int position);
    }



}
