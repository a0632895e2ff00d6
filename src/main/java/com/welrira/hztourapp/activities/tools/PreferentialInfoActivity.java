/*
 * Builds a six-tab pager of offers, one tab per category, in which every tab is a separate
 * instance of the same food fragment. Each fragment learns its tab index from its arguments.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrira.hztourapp.fragments.T_FoodFragment;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseViewPagerActivity;

import java.util.Map;

/**
* Description: 特惠信息
*/
public class PreferentialInfoActivity extends BaseViewPagerActivity implements RequestorListener {

   @Override
   protected void init(Bundle savedInstanceState) {
      super.init(savedInstanceState);
      // The titles and fragments arrays are paired by index, so both must keep the same length and
      // order.
      titles = new String[] { "美食", "住宿", "门票", "购物", "娱乐", "其他" };
      fragments = new Fragment[] { new T_FoodFragment(), new T_FoodFragment(), new T_FoodFragment(),
            new T_FoodFragment(), new T_FoodFragment(), new T_FoodFragment() };
   }

   @Override
   public String getTitleText() {
      return "特惠信息";
   }

   @Override
   protected Fragment getPagerItem(int position, Fragment fragment) {
       // Before the base class hands out a page, the page index is stored under "TabPosition", so
       // that identical fragments can tell their tabs apart. For example, the fragment for "住宿"
       // gets 1.
       Bundle bundle=new Bundle();
       bundle.putInt("TabPosition",position);
       fragment.setArguments(bundle);
       return super.getPagerItem(position, fragment);
   }

   @Override
   public void getCacheData(String cacheKey, String cachedResponse) {
   }

   @Override
   public void onRequest() {
   }

   @Override
   public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
   }

   @Override
   public void onError(String errorMsg, String url, int actionId) {
   }
}
