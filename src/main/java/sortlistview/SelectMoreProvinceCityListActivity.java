/*
 * Lets the user pick cities or provinces on a two-page ViewPager: page 0 holds
 * NewSelectMoreCityListFragment "2", and page 1 the same type with "1". Radio buttons and pages
 * stay in step both ways: tapping a button sets the page, and swiping checks the button. The
 * title's right action calls resetData on the fragment of the checked button, and the
 * "selectProvice" extra opens the province page.
 */
package sortlistview;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyReleasePagerAdapter;
import com.nordero.woniu.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectMoreProvinceCityListActivity extends BaseActivity implements View.OnClickListener {
    public RadioGroup rbGroup;
    public ViewPager viewPager;
    private View mRootView;
    private RadioButton rbCity;
    private RadioButton rbProvince;
    private MyReleasePagerAdapter mPagerAdapter;
    // Fragment
    private List<Fragment> fragmentList;
    private NewSelectMoreCityListFragment fragmentCity;
    private NewSelectMoreCityListFragment fragmentProvice;
    private boolean selectProvice;

    public SelectMoreProvinceCityListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province_city_layout);
        selectProvice = getIntent().getBooleanExtra("selectProvice", false);
        initView();
        // Runs after initView, so the pager already has its adapter and listener; the change to
        // page 1 makes onPageSelected check rbProvince.
        if (selectProvice) {
            viewPager.setCurrentItem(1);
        }
    }


    private void initView() {
        rbGroup = (RadioGroup) findViewById(R.id.release_group);
        mRootView = findViewById(R.id.root_layout);
        initImmersionBar(mRootView);
        mImmersionBar.keyboardEnable(false).init();
        rbCity = (RadioButton) findViewById(R.id.rb_city);
        rbProvince = (RadioButton) findViewById(R.id.rb_province);

        findViewById(R.id.title_right).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        rbCity.setOnClickListener(this);
        rbProvince.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        fragmentCity = NewSelectMoreCityListFragment.getInstance("2");
        fragmentProvice = NewSelectMoreCityListFragment.getInstance("1");
        // Insertion order fixes the page indexes, city at 0 and province at 1, as onPageSelected
        // and the radio handlers assume.
        fragmentList.add(fragmentCity);
        fragmentList.add(fragmentProvice);
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            @TargetApi(11)
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        rbCity.setChecked(true);
                        break;
                    case 1:
                        rbProvince.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                // The checked button follows the current page through onPageSelected, so this
                // resets the data of the fragment on the current page.
                if (rbCity.isChecked()) {
                    fragmentCity.resetData();
                } else {
                    fragmentProvice.resetData();
                }
                break;
            case R.id.rb_city:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_province:
                viewPager.setCurrentItem(1);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
