/*
 * Hosts a tabbed pager of course lists, one StudyCourseListFragment per title in the
 * record_title_type string array, each created with the matching entry of typeArray as its type.
 * onCreateView builds the titles and child fragments and hands both to MyPagerAdapter. It then
 * links the TabLayout to the ViewPager and replaces every tab's default view with a custom
 * icon-plus-title view. Icons swap between the normal set imageRes and the selected set
 * imageResActive as tabs change, keyed by tab position, so these arrays and the title list share
 * one index order. mCurrentIndex follows the page last selected by the pager.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sylatia.wordhandle.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学习课程
 */
public class StudyCourseFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Bundle key for the text passed to newInstance; onCreate reads it back into mContentText.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private MyPagerAdapter mAdapter;
    private TabLayout tl_record;
    private ViewPager vp_record;
    /**
     * Entry i is the type given to the i-th list fragment, which sits under the i-th title.
     */
    private String[] typeArray = {"basic_course","advanced_skills","business_cooperation","quick_typesetting"};
    /**
     * Selected-state icons, in the same position order as imageRes and typeArray.
     */
    private int[] imageResActive = {R.mipmap.icon_basic_course_s, R.mipmap.icon_advanced_skills_s,
            R.mipmap.icon_business_cooperation_s, R.mipmap.icon_quick_typesetting_s};
    private int[] imageRes = {R.mipmap.icon_basic_course_n, R.mipmap.icon_advanced_skills_n,
            R.mipmap.icon_business_cooperation_n, R.mipmap.icon_quick_typesetting_n};
    private List<String> mTitleDatas;
    private String mContentText;
    public int mCurrentIndex;
    private List<StudyCourseListFragment> fragments;

    public static StudyCourseFragment newInstance(String text) {

        StudyCourseFragment fragment = new StudyCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //source
        View source = inflater.inflate(R.layout.fragment_record, container, false);

        // initData must run before initFragments, because initFragments sizes its loop from
        // mTitleDatas.
        initData();
        initFragments();
        //find view
        tl_record = source.findViewById(R.id.tl_record);
        vp_record = source.findViewById(R.id.vp_record);
        //set adapter
        mAdapter = new MyPagerAdapter(getActivity(), getChildFragmentManager(), mTitleDatas, fragments, imageRes);
        vp_record.setAdapter(mAdapter);
        vp_record.addOnPageChangeListener(this);
        //初始化为第一个 选中状态
        vp_record.setCurrentItem(0);
        //tablayout 与 viewpager 建立关系
        tl_record.setupWithViewPager(vp_record);
        //mode fixed（所有tabitem平分layout宽度）和 scrollable（tabitem宽度都是其内容的宽度）两种模式。
        tl_record.setTabMode(TabLayout.MODE_FIXED);
        // Custom views are set after setupWithViewPager because that call rebuilds the tabs from
        // the adapter, which would discard views set earlier.
        for (int i = 0; i < mTitleDatas.size(); i++) {
            tl_record.getTabAt(i).setCustomView(mAdapter.getTabView(i));
        }
        // Tab 0 starts selected, but the selection listener is only added below, so its active
        // icon is set by hand here; getTabView always starts a tab with the normal icon.
        TabLayout.Tab tab = tl_record.getTabAt(0);
        ImageView iv_title = tab.getCustomView().findViewById(R.id.iv_title);
        iv_title.setImageResource(imageResActive[tab.getPosition()]);
        // On a tab change, unselect restores the normal icon of the tab being left and select sets
        // the active icon of the new one; reselection changes nothing.
        tl_record.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ImageView iv_title = tab.getCustomView().findViewById(R.id.iv_title);
                iv_title.setImageResource(imageResActive[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView iv_title = tab.getCustomView().findViewById(R.id.iv_title);
                iv_title.setImageResource(imageRes[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return source;
    }

    private void initData() {
        mTitleDatas = new ArrayList<>();
        // The titles come from a string resource, and their count decides how many tabs and child
        // fragments are built.
        mTitleDatas.addAll(Arrays.asList(getResources().getStringArray(R.array.record_title_type)));

    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // One child fragment per title, with typeArray supplying the type for index i.
        for (int i = 0; i < mTitleDatas.size(); i++) {
            fragments.add(StudyCourseListFragment.newInstance(typeArray[i]));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Updated on every page change, whether from a swipe or a tab tap routed through
        // setupWithViewPager.
        mCurrentIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pages come from the shared fragments list by position, so getItem returns the same instance
     * each time a page is rebuilt.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private Context mContext;
        private List mFragments;
        private List mDatas;
        private int[] imageRes;

        public MyPagerAdapter(Context context, FragmentManager fm, List mTitleDatas, List mFragments, int[] imageRes) {
            super(fm);
            this.mContext = context;
            this.mDatas = mTitleDatas;
            this.mFragments = mFragments;
            this.imageRes = imageRes;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Shows no pages at all unless titles and fragments match one to one: four titles and
            // four fragments give 4, while four titles and three fragments give 0.
            return mDatas.size() == mFragments.size() ? mFragments.size() : 0;
        }

        /**
         * 用来显示tabitem
         *
         * @param position to set
         * @return view
         */
        public View getTabView(int position) {
            // Inflated with no parent, so layout_* attributes on the root of layout_tab_title are
            // not applied until the TabLayout attaches it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_title, null);
            ImageView iv_title = view.findViewById(R.id.iv_title);
            TextView tv_title = view.findViewById(R.id.tv_title);
            // Starts with the normal icon; the selected icon is applied by the tab listener in
            // onCreateView.
            iv_title.setImageResource(imageRes[position]);
            tv_title.setText((String) mDatas.get(position));
            return view;
        }

        /**
         * 这个直接复写result为null，如不复写，此处会显示tabItem默认的title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
