/*
 * Hosts one of two fragments in fg_content and sends hotel queries to the list fragment. The radio
 * group switches between MingShuFragment, with search and filters hidden, and LiveFragment, where
 * it clears the query, shows the search box and FiltrateLayout, and rebuilds the filter columns. A
 * search, a filter pick or a pop id click each packs the query into a Bundle under the keys name,
 * distraval, hotelType and priceSort and hands it to doRefresh, which passes it to refresher. The
 * four string fields hold the current query, so a search and later filter picks combine.
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.fragments.LiveFragment;
import com.welrira.hztourapp.fragments.LiveFragment.onFragmentRefresher;
import com.welrira.hztourapp.fragments.MingShuFragment;
import com.welrira.hztourapp.popwindow.GetPopWindow;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.filtrate.FiltrateLayout;
import com.vellavia.appbase.ui.views.filtrate.FiltrateLayout.OnFiltrateListener;
import com.vellavia.appbase.ui.views.filtrate.Filtration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LiveActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Popup anchored to selectMenu; every pop id branch in onClick dismisses it before refreshing.
	 */
	GetPopWindow pop;
	Button pop1, pop2, pop3, pop4, pop5, pop6, pop7, pop8, pop9, pop10,
			pop11, pop12, pop13, pop14, pop15;
	RadioGroup rag;
	RadioButton rabtn1, rabtn2;
	ImageView back, selectMenu;
	EditText searchTx;
	FiltrateLayout filtrate;
	/**
	 * Label-to-id tables for the three filter columns, filled by getFiltrateDate; onFiltrate finds
	 * the picked label in them and turns its id back into a query value.
	 */
	HashMap<String, Integer> hotelTypeMap = new HashMap<String, Integer>();
	HashMap<String, Integer> addressMap = new HashMap<String, Integer>();
	HashMap<String, Integer> priceSortMap = new HashMap<String, Integer>();
	/**
	 * Current query. hoteltype is an id list such as "4,5", hoteladdres a district name,
	 * hotelpriceasc is "" or "asc", and hotelname is the search text. The "全部" picks and the
	 * radio3 reset set a field to "".
	 */
	String hoteltype = "", hoteladdres = "", hotelpriceasc = "",
			hotelname = "";
	/**
	 * Receiver of every query. Nothing in this class assigns it, and while it is null doRefresh
	 * drops queries.
	 */
	public onFragmentRefresher refresher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set; it removes the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hosttohang);
		// Starts on the same fragment that radio1 selects.
		showHostspecioul();
		pop = new GetPopWindow(this);
		initView();
		// Attached after initView, because rag and every view the listener touches are looked up
		// there.
		rag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio1:
					searchTx.setVisibility(View.GONE);
					selectMenu.setVisibility(View.INVISIBLE);
					showHostspecioul();
					filtrate.setVisibility(View.GONE);

					break;
				// Switching to the list page clears all four query fields and the search box
				// first, so the first refresh after the switch carries no old search, type,
				// district or sort.
				case R.id.radio3:
					hoteltype = "";
					hoteladdres = "";
					hotelpriceasc = "";
					hotelname = "";
					searchTx.setText("");
					searchTx.setVisibility(View.VISIBLE);
					selectMenu.setVisibility(View.GONE);
					showStree();
					filtrate.setVisibility(View.VISIBLE);
					// Runs on every switch to radio3. The map puts overwrite the same keys, so the
					// maps never grow past their fixed labels.
					getFiltrateDate();
					break;

				default:
					break;

				}
			}
		});
	}

	/**
	 * Looks up the views and wires the back, popup, search and filter listeners; it needs
	 * setContentView to have run first.
	 */
	public void initView() {
		filtrate = (FiltrateLayout) findViewById(R.id.filtrate_layout);

		rag = (RadioGroup) findViewById(R.id.group);
		rabtn1 = (RadioButton) findViewById(R.id.radio1);
		rabtn2 = (RadioButton) findViewById(R.id.radio3);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectMenu = (ImageView) findViewById(R.id.selectAddres);
		selectMenu.setVisibility(View.GONE);
		selectMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showPopupWindow(selectMenu);

			}
		});
		searchTx = (EditText) findViewById(R.id.search_tv2);

		searchTx.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean doback = false;
				// Only the keyboard's search action is handled and consumed by returning true.
				// Other actions return false, so default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) searchTx
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					doback = true;
					// The search text is stored in hotelname so later filter picks keep it, and it
					// is sent with the type, district and sort already chosen.
					hotelname = searchTx.getText().toString();
					Bundle bundle = new Bundle();
					bundle.putString("distraval", hoteladdres);
					bundle.putString("name", hotelname);
					bundle.putString("hotelType", hoteltype);
					bundle.putString("priceSort", hotelpriceasc);
					doRefresh(bundle, null);
				}

				return doback;
			}
		});
		filtrate.setOnFiltrateListener(new OnFiltrateListener() {

			@Override
			public void onFiltrate(String filtration) {

				// The chosen label is looked up in all three maps. Each column has its own labels,
				// so a pick changes only its column; the price column's "全部" (id 0) changes
				// nothing.
				Iterator<String> iterat = hotelTypeMap.keySet().iterator();
				Iterator<String> iterat2 = addressMap.keySet().iterator();
				Iterator<String> iterat3 = priceSortMap.keySet().iterator();
				while (iterat.hasNext()) {
					String key = iterat.next();
					if (filtration.equals(key)) {
						// Example: "经济" maps to 1 and becomes "1", while "全部类型" maps to 0 and
						// clears the type.
						int typeId = hotelTypeMap.get(key);
						// star-rated hotels cover both levels 4 and 5
						if (typeId == 4) {
							hoteltype = "4,5";
						} else if (typeId != 0) {
							hoteltype = typeId + "";
						} else {
							hoteltype = "";
						}

					}
				}
				while (iterat2.hasNext()) {
					String key = iterat2.next();
					if (filtration.equals(key)) {
						// District ids start at 2, and 1 is not used. Each case yields the same
						// text as its label, e.g. "萧山区" → 10 → "萧山区", and 0 clears the district.
						int adresid = addressMap.get(key);
						switch (adresid) {
						case 0:
							hoteladdres = "";
							break;
						case 2:
							hoteladdres = "临安市";
							break;
						case 3:
							hoteladdres = "桐庐县";
							break;
						case 4:
							hoteladdres = "上城区";
							break;
						case 5:
							hoteladdres = "淳安县";
							break;
						case 6:
							hoteladdres = "余杭区";
							break;
						case 7:
							hoteladdres = "富阳区";
							break;
						case 8:
							hoteladdres = "拱墅区";
							break;
						case 9:
							hoteladdres = "下城区";
							break;
						case 10:
							hoteladdres = "萧山区";
							break;
						case 11:
							hoteladdres = "建德市";
							break;
						case 12:
							hoteladdres = "江干区";
							break;
						case 13:
							hoteladdres = "滨江区";
							break;
						case 14:
							hoteladdres = "西湖区";
							break;
						default:
							break;
						}
					}
				}
				while (iterat3.hasNext()) {
					String key = iterat3.next();
					if (filtration.equals(key)) {
						// Example: "由高到低" → 1 → "", and "由低到高" → 2 → "asc". High-to-low is
						// therefore sent as an empty sort, the same value the radio3 reset gives.
						int sortId = priceSortMap.get(key);
						switch (sortId) {
						case 0:
							break;
						case 1:
							hotelpriceasc = "";

							break;
						case 2:
							hotelpriceasc = "asc";

							break;
						default:
							break;
						}
					}
				}
				// Carries all four fields as they now stand, so columns the pick did not touch
				// keep their earlier values.
				Bundle bundler = new Bundle();
				bundler.putString("name", hotelname);
				bundler.putString("distraval", hoteladdres);
				bundler.putString("hotelType", hoteltype);
				bundler.putString("priceSort", hotelpriceasc);
				doRefresh(bundler, null);
			}
		});
	}

	/**
	 * Builds the three filter columns from label lists in display order and fills the matching
	 * label-to-id maps. Each list and its map must use identical strings, because onFiltrate
	 * matches the picked label with equals.
	 */
	public void getFiltrateDate() {
		List<String> pailis = new ArrayList<String>();
		List<String> addreslis = new ArrayList<String>();
		List<String> pricelis = new ArrayList<String>();
		pailis.add("全部类型");
		pailis.add("经济");
		pailis.add("品牌");
		pailis.add("特色");
		pailis.add("星级");
		addreslis.add("全部区域");
		addreslis.add("临安市");
		addreslis.add("桐庐县");
		addreslis.add("上城区");
		addreslis.add("淳安县");
		addreslis.add("余杭区");
		addreslis.add("富阳区");
		addreslis.add("拱墅区");
		addreslis.add("下城区");
		addreslis.add("萧山区");
		addreslis.add("建德市");
		addreslis.add("江干区");
		addreslis.add("滨江区");
		addreslis.add("西湖区");
		pricelis.add("全部");
		pricelis.add("由高到低");
		pricelis.add("由低到高");
		hotelTypeMap.put("全部类型", 0);
		hotelTypeMap.put("经济", 1);
		hotelTypeMap.put("品牌", 2);
		hotelTypeMap.put("特色", 3);
		hotelTypeMap.put("星级", 4);
		addressMap.put("全部区域", 0);
		addressMap.put("临安市", 2);
		addressMap.put("桐庐县", 3);
		addressMap.put("上城区", 4);
		addressMap.put("淳安县", 5);
		addressMap.put("余杭区", 6);
		addressMap.put("富阳区", 7);
		addressMap.put("拱墅区", 8);
		addressMap.put("下城区", 9);
		addressMap.put("萧山区", 10);
		addressMap.put("建德市", 11);
		addressMap.put("江干区", 12);
		addressMap.put("滨江区", 13);
		addressMap.put("西湖区", 14);
		priceSortMap.put("全部", 0);
		priceSortMap.put("由高到低", 1);
		priceSortMap.put("由低到高", 2);
		// Columns go to initData in the order type, district, price sort.
		List<Filtration> filtrations = new ArrayList<Filtration>();
		Filtration filtration1 = new Filtration("酒店类型");
		Filtration filtration2 = new Filtration("全部区域");
		Filtration filtration3 = new Filtration("价格排序");
		filtration1.setFiltrations(pailis);
		filtration2.setFiltrations(addreslis);
		filtration3.setFiltrations(pricelis);
		filtrations.add(filtration1);
		filtrations.add(filtration2);
		filtrations.add(filtration3);
		filtrate.initData(filtrations);
	}

	/**
	 * Replaces whatever holds fg_content with MingShuFragment.getInstance(); commit schedules the
	 * swap rather than running it at once.
	 */
	public void showHostspecioul() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fg_content, MingShuFragment.getInstance());
		ft.commit();
	}

	/**
	 * Same swap as showHostspecioul, but with LiveFragment.getInstance().
	 */
	public void showStree() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fg_content, LiveFragment.getInstance());

		ft.commit();

	}

	/**
	 * Handles the pop ids. Each dismisses the popup and sends a query with an empty name and one
	 * district string; pop1 and pop2 send an empty district. Most branches also send an empty type
	 * and sort, but pop6 puts only name and distraval. These bundles are built from literals and
	 * leave the query fields untouched, so a later search or filter pick sends the field values
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundler = new Bundle();
		switch (v.getId()) {
		case R.id.pop1:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop2:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop3:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			bundler.putString("distraval", "临安市");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop4:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			bundler.putString("distraval", "桐庐县");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop5:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			bundler.putString("distraval", "上城区");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop6:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "淳安县");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop7:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "余杭区");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop8:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			bundler.putString("distraval", "富阳区");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop9:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "拱墅区");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop10:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "下城区");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;

		case R.id.pop11:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "萧山区");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop12:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("distraval", "建德市");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop13:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			bundler.putString("distraval", "江干区");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop14:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			bundler.putString("distraval", "滨江区");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;
		case R.id.pop15:
			pop.dismiss();
			bundler.putString("name", "");
			bundler.putString("hotelType", "");
			bundler.putString("priceSort", "");
			bundler.putString("distraval", "西湖区");
			doRefresh(bundler, null);
			UIHelper.showToastShort(this, "pop1");
			break;

		default:
			break;
		}
	}

	/**
	 * Passes the query to refresher; every call here gives null as the second argument. With no
	 * refresher set, the query is dropped.
	 */
	private void doRefresh(Bundle bd, Object obj) {
		if ((refresher != null)) {
			refresher.onFragmentRefresh(bd, obj);
		}
	}
}
