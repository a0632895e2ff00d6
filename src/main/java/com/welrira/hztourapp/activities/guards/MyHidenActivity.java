/*
 * Favourites screen with three swipeable tabs for food, entertainment and shopping lists. init
 * builds the titles and fragments arrays in matching order, and the base pager pairs them by
 * index. getPagerItem gives each fragment a "TabPosition" argument equal to its index, and a
 * delete-button click is forwarded to whichever fragment is on the current page.
 */
package com.welrira.hztourapp.activities.guards;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.fragments.MyDeliciousFoodListFragment;
import com.welrira.hztourapp.fragments.MyEntertainmentListFragment;
import com.welrira.hztourapp.fragments.MyGoShopiingListFragment;
import com.vellavia.appbase.ui.activities.BaseViewPagerActivity;

public class MyHidenActivity extends BaseViewPagerActivity implements View.OnClickListener {

  MyDeliciousFoodListFragment myDeliciousFoodListFragment;
  MyEntertainmentListFragment myEntertainmentListFragment;
  MyGoShopiingListFragment myGoShopiingListFragment;


  View v;
  @Override
  public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    titles = new String[] { "美食", "娱乐", "购物" };
    myDeliciousFoodListFragment=new MyDeliciousFoodListFragment();
    myEntertainmentListFragment=new MyEntertainmentListFragment();
    myGoShopiingListFragment=new MyGoShopiingListFragment();

    // Order must match titles, since positions 0, 1 and 2 are also the page numbers checked in
    // onClick.
    fragments=new Fragment[]{myDeliciousFoodListFragment,myEntertainmentListFragment,myGoShopiingListFragment};
  }
  @Override
  public String getTitleText() {
    return "我的收藏";
  }
  @Override
  protected Fragment getPagerItem(int position,Fragment fragment) {
    Bundle bundle  =new Bundle();
    bundle.putInt("TabPosition", position);
    fragment.setArguments(bundle);
    return super.getPagerItem(position, fragment);
  }
  @Override
  public void onPageSelected(int position) {

  }
  @Override
  public void onClick(View v) {
    // Only btn_delete is handled, and it reaches just the fragment on the current page.
    switch (v.getId()) {
      case R.id.btn_delete: {
        switch (pager.getCurrentItem()) {
          case 0:
            myDeliciousFoodListFragment.onClick(v);
            break;
          case 1:
            myEntertainmentListFragment.onClick(v);
            break;
          case 2:
            myGoShopiingListFragment.onClick(v);
            break;

        }
      }
      break;
    }
  }
}
