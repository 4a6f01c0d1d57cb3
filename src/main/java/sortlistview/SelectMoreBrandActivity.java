/*
 * Shows a brand page as a three-column vertical staggered grid. initView sets the title, finds the
 * views, attaches the spacing decoration and layout manager, then hands the adapter one flat list
 * in which letter entries and brand names are interleaved.
 */
package sortlistview;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.mainmy.addsubscribe.adapter.MoreBrandAdapter;
import com.nordero.woniu.views.GridSpacingItemDecoration;

import java.util.ArrayList;

public class SelectMoreBrandActivity extends BaseActivity {

    private TextView mTvTopLetter;
    private LinearLayout mSearchTitle;
    private EditText mEtSearchCity;
    private RecyclerView mRecyclerView;
    private SideBar mSidrbar;

    private ArrayList<String> mBrandList;
    private MoreBrandAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_more_brand);
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("全部品牌");
        mTvTopLetter = (TextView) findViewById(R.id.tv_top_letter);
        mSearchTitle = (LinearLayout) findViewById(R.id.search_title);
        mEtSearchCity = (EditText) findViewById(R.id.et_search_city);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSidrbar = (SideBar) findViewById(R.id.sidrbar);


        mBrandList = new ArrayList<>();

        // The decoration is given the same column count of 3 as the layout manager, plus a gap of
        // the d_5 dimension converted to pixels.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
 int space = getResources().getDimensionPixelSize(R.dimen.d_5);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3,space,true);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Entries are fixed in code: the letters "A" and "B" sit inline in the same list, each
        // placed before the names that follow it.
        ArrayList<String> list = new ArrayList<>();
        list.add("A");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("中国重汽");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("B");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("福田欧曼");
        list.add("中国重汽");
        list.add("福田欧曼");
        // MoreBrandAdapter receives the context, a true flag and the list; the adapter is attached
        // only after the layout manager and decoration are set.
        mAdapter = new MoreBrandAdapter(this,true,list);

        mRecyclerView.setAdapter(mAdapter);
    }


}
