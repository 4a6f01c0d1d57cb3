/*
 * Spinner-like field made of a value label, a dropdown arrow and a clickable container, inflated
 * from XML in the constructor. Taps on the container go to one OnSpinnerTextClickListener, with
 * this view as the argument. The value text, its color and the arrow image are set from outside;
 * the view holds no item list or selection of its own.
 */
package com.nordero.woniu.views.poi.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;

public class SpinnerTextView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private TextView mTvSpinnerValue;
    private ImageView mBtnDropdown;
    private LinearLayout mLayoutSp;
    private float mTitleTextSize, mValueTextSize;

    /**
     * Only the attribute-set constructor exists, so this view is built from a layout file or with
     * an explicit AttributeSet.
     */
    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public interface OnSpinnerTextClickListener {
        void onSpinnerClick(SpinnerTextView spTextView);
    }

    private OnSpinnerTextClickListener mClickListener;
    public void setOnSpinnerTextClickListener(OnSpinnerTextClickListener listener){
        mClickListener = listener;
    }

    private void initView() {
        inflate(context, R.layout.gao_view_spinner_textview, this);

        mTvSpinnerValue = (TextView)findViewById(R.id.tv_spinner_value);
        mBtnDropdown = (ImageView)findViewById(R.id.bt_dropdown);
        mLayoutSp = (LinearLayout)findViewById(R.id.layout_sp);
        mLayoutSp.setOnClickListener(this);

    }



    public void setSpinnerValue(String msg){
        mTvSpinnerValue.setText(msg);
    }
    public String getSpinnerValue(){
        return mTvSpinnerValue.getText().toString();
    }
    public TextView getSpinnerTextView(){
        return mTvSpinnerValue;
    }

    @Override
    public void onClick(View view) {
        // Only the container is given this listener. Other ids match no case, and a tap with no
        // listener set does nothing.
        switch (view.getId()){
            case R.id.layout_sp:
                if (mClickListener != null){
                    mClickListener.onSpinnerClick(SpinnerTextView.this);
                }
                break;
        }
    }

    public void setSpinnerValueColor(int color) {
        mTvSpinnerValue.setTextColor(color);
    }

    public void setSpinnerValueColorByResId(int resId) {
        mTvSpinnerValue.setTextColor(getResources().getColor(resId));
    }

    /**
     * true shows the down arrow and false shows the default arrow. The view does not store this
     * state, so the arrow changes only when this method is called.
     */
    public void setPopStatus(boolean isPop){
        if (isPop){
            mBtnDropdown.setImageResource(R.drawable.gao_arrow_poi_down);
        }
        else{
            mBtnDropdown.setImageResource(R.drawable.gao_arrow_poi_default);
        }
    }
}
