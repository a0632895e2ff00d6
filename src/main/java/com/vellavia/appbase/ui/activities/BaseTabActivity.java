/*
 * Switches fragments inside a container view for tab-style screens in one of two ways: hide every
 * added fragment and show one cached by its class name, or replace the container's content with a
 * given fragment instance. Both ways set a fade transition style and an open transition before
 * committing.
 */
package com.vellavia.appbase.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.utils.CollectionUtils;

import java.util.List;

/**
 * 
 * Descriptions : BaseActivity for fragment tabs <br/>
 */
@SuppressWarnings("unused")
public class BaseTabActivity extends BaseActivity {
	/**
	 * 带有transition动画
	 * 
	 * @param clas
	 * @param holderId
	 *            用于fragment添加载体的viewGroup.id
	 */
	protected void redirectToShow(Class<? extends Fragment> clas, int holderId) {
		redirectToShow(clas, holderId, null);
	}

	/**
	 * Fragments are tagged with their class name, so each class gets at most one instance through
	 * this method. The Bundle is applied only when that instance is first created; later calls
	 * with a different Bundle leave the existing arguments untouched.
	 */
	protected void redirectToShow(Class<? extends Fragment> clas, int holderId, Bundle b) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		List<Fragment> addedFragments = fragmentManager.getFragments();
		if (CollectionUtils.isNonempty(addedFragments)) {
			for (Fragment fg : addedFragments) {
				// Hiding each added fragment in the same transaction leaves only the target
				// visible once show runs.
				ft.hide(fg);
			}

		}
		String tag = clas.getName();
		Fragment fg = fragmentManager.findFragmentByTag(tag);
		if (fg == null) {
			fg = Fragment.instantiate(this, clas.getName());
			if (b != null)
				fg.setArguments(b);
			ft.add(holderId, fg, tag);
		}
		ft.show(fg);
		ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();

		// Running the commit at once lets the next call's getFragments and findFragmentByTag see
		// the fragment just added.
		fragmentManager.executePendingTransactions();
	}

	/** 带有transition动画 */
	protected void replaceToShow(BaseFragment fragment, int holderId) {
		replaceToShow(fragment, null, holderId);
	}

	protected void replaceToShow(BaseFragment fragment, Bundle b, int holderId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (b != null) {
			fragment.setArguments(b);
		}
		// Unlike redirectToShow, nothing is cached here: replace swaps out the fragments in that
		// container, and commitAllowingStateLoss commits even after the activity's state was
		// saved.
		ft.replace(holderId, fragment).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
	}

}
