/*
 * Shows six convenience-information tabs in the base view-pager screen. Each fragment is told its
 * own tab index through its arguments before the base class handles it.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrira.hztourapp.fragments.BankFragment;
import com.welrira.hztourapp.fragments.ConveniencePhoneFragment;
import com.welrira.hztourapp.fragments.HospitalFragment;
import com.welrira.hztourapp.fragments.PharmacyFragment;
import com.welrira.hztourapp.fragments.PostOfficeFragment;
import com.welrira.hztourapp.fragments.TourismCenterFragment;
import com.vellavia.appbase.ui.activities.BaseViewPagerActivity;

public class ConvenienceInfoActivity extends BaseViewPagerActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // titles and fragments are set in init and matched by index, so the two arrays must keep
        // the same order and length.
        titles = new String[]{"旅游集散中心", "常用电话", "邮局", "医院","药店","银行"};
        fragments = new Fragment[]{
                new TourismCenterFragment(),
                new ConveniencePhoneFragment(),
                new PostOfficeFragment(),
                new HospitalFragment(),
                new PharmacyFragment(),
                new BankFragment()

        };
    }


    @Override
    public String getTitleText() {
        return "便民信息";
    }


    @Override
    protected Fragment getPagerItem(int position, Fragment fragment) {
        // Replaces the fragment's arguments with its tab index. For example, the hospital tab at
        // index 3 receives TabPosition 3.
        Bundle bundle = new Bundle();
        bundle.putInt("TabPosition", position);
        fragment.setArguments(bundle);
        return super.getPagerItem(position, fragment);
    }
}
