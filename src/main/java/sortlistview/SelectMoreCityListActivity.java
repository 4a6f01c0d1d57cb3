/*
 * Opens the city picker by placing one fragment into fl_container under a title bar whose back
 * button is the only click target. After recreation, when the fragment manager already holds a
 * fragment, that fragment is reused instead of adding another, and a
 * ShopSelectMoreCityListFragment found there is kept in the field. Otherwise the "isHome" extra
 * chooses between NewSelectMoreCityListFragment with argument "3" and a
 * ShopSelectMoreCityListFragment.
 */
package sortlistview;

import android.os.Bundle;
import android.view.View;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;

public class SelectMoreCityListActivity extends BaseActivity implements View.OnClickListener {
    private ShopSelectMoreCityListFragment selectMoreCityListFragment;

    public SelectMoreCityListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_select_more_city_list);
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("选择城市");
        mImmersionBar.keyboardEnable(false).init();

        goBack.setOnClickListener(this);

        boolean ishome = getIntent().getBooleanExtra("isHome", false);
        Object existing = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (existing != null) {
            if (existing instanceof ShopSelectMoreCityListFragment) {
                selectMoreCityListFragment = (ShopSelectMoreCityListFragment) existing;
            }
        } else if (ishome) {
            // The local variable shadows the field, so the field stays null on this path.
            NewSelectMoreCityListFragment selectMoreCityListFragment = NewSelectMoreCityListFragment.getInstance("3");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, selectMoreCityListFragment).commit();
        } else {
            selectMoreCityListFragment = ShopSelectMoreCityListFragment.getInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, selectMoreCityListFragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        // goBack is the only view given this listener, so any click here means back.
        onBackPressed();
    }
}
