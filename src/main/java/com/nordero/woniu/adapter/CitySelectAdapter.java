package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordero.woniu.R;

/**
 * Supplies a fixed list of nine city names to a list view and reuses each row view through a
 * holder stored in its tag.
 */
public class CitySelectAdapter extends BaseAdapter{

    private String[] citys = {"北京","上海","广州","深圳","杭州","南京","天津","武汉","重庆"};
    private Context context;


    public CitySelectAdapter(Context context){

        this.context = context;
    }

    @Override
    public int getCount() {
        return citys.length;
    }

    @Override
    public Object getItem(int position) {
        return citys[position];
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        View view;
        // A row is inflated and gets a holder only when no recycled view is offered; otherwise the
        // holder is read back from the recycled view's tag.
        if(convertView == null){

            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.jmn_item_sort_city,null);
            viewHolder.tvCity = (TextView) view.findViewById(R.id.tv_city);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        String cityTxt = citys[position];
        viewHolder.tvCity.setText(cityTxt);

        return view;
    }

    class ViewHolder{

        TextView tvCity;
    }
}
