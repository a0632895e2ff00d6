package com.welrira.hztourapp.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.adapters.BasicAdapter;

import java.util.List;

/**
 * One row per month: its title, then its cells in weeks of seven (Sunday first). A tap on a day
 * that can be picked goes to MyCalendarActivity.onClick with the cell (id layout_day, day text in
 * R.id.day); other cells take no taps.
 */
public class MonthAdapter extends BasicAdapter<Month> implements View.OnClickListener {

	private MyCalendarActivity activity;

	public MonthAdapter(MyCalendarActivity activity, List<Month> months) {
		super(activity, months);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View monthView = getConvertView(convertView, parent, R.layout.item_month);
		TextView nameTv = getViewById(monthView, R.id.month_name_tv);
		LinearLayout daysLayout = getViewById(monthView, R.id.month_days_ll);
		Month month = getItem(position);
		// The name is "yyyy-MM-".
		String[] parts = month.getName().split("-");
		nameTv.setText(parts[0] + "年" + parts[1] + "月");

		daysLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		List<DayPrice> days = month.getDays();
		LinearLayout week = null;
		for (int i = 0; i < days.size(); i++) {
			if (i % 7 == 0) {
				week = new LinearLayout(getContext());
				week.setOrientation(LinearLayout.HORIZONTAL);
				daysLayout.addView(week, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			week.addView(getDayView(inflater, week, days.get(i)));
		}
		// Keeps the cells of a short last week as wide as the others.
		while (week != null && week.getChildCount() < 7) {
			week.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
		}
		return monthView;
	}

	private View getDayView(LayoutInflater inflater, ViewGroup week, DayPrice dayPrice) {
		View dayView = inflater.inflate(R.layout.item_day, week, false);
		TextView dayTv = (TextView) dayView.findViewById(R.id.day);
		TextView priceTv = (TextView) dayView.findViewById(R.id.day_price_tv);
		dayTv.setText(dayPrice.getDay());
		priceTv.setText(dayPrice.getPrice());
		if (dayPrice.isEnabled()) {
			dayTv.setTextColor(Color.BLACK);
			dayView.setOnClickListener(this);
		} else {
			dayTv.setTextColor(Color.LTGRAY);
		}
		return dayView;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
