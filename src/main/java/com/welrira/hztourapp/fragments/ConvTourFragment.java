/*
 * Adds nothing of its own; all behaviour comes from BaseFragment.
 */
package com.welrira.hztourapp.fragments;

import com.vellavia.appbase.ui.fragments.BaseFragment;

public class ConvTourFragment extends BaseFragment {

}
