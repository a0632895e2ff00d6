/*
 * Shows a three-month date picker as a list of month grids and returns the tapped day as the month
 * prefix plus a two-digit day. getMonth picks the first month and tomorrow's day, getDays builds
 * each month's padded cells and enables days from a shared counter, and onClick finds the tapped
 * cell's month and finishes with the result.
 */
package com.welrira.hztourapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCalendarActivity extends BaseActivity {

	
	@Override
	public String getTitleText() {
		return "选择时间";
	}

	/**
	 * Shared across getDays calls and decremented per enabled day; because of the >= 0 test,
	 * values 60 down to 0 enable up to 61 days.
	 */
	int count = 60;//价格控制天数 默认60
	int monthCount=3;//默认显示月份 当前月份+后两个月份
	int currDay;//明天的日期 控制本月此前日期不可点击
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calendarlis);
		List<Month> list=getMonth();
		listView=(ListView) findViewById(R.id.listView);
		MonthAdapter adapter=new MonthAdapter(this, list);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * 设置月份
	 */
	 private List<Month> getMonth(){
		 Calendar cal=Calendar.getInstance();
		 cal.add(Calendar.DAY_OF_MONTH, +1);//先计算明天		 
		 currDay=cal.get(Calendar.DATE);
		 // If today is a month's last day, tomorrow is the 1st, so currDay is 1 and the calendar
		 // stays in next month, which becomes the first month shown.
		 if(currDay>1) cal.add(Calendar.DAY_OF_MONTH, -1);//再计算今天（今天是月末时从明天的月份起）
		 List<Month> listMonth=new ArrayList<Month>();		 
		 listMonth.add(getDays(cal));		
		 for(int i=1;i<monthCount;i++){
			 // getDays has just set the calendar to the 1st, so adding a month never clamps a day
			 // such as the 31st.
			 cal.add(Calendar.MONTH, +1);
			 listMonth.add(getDays(cal));
		 }
		 return listMonth;
	 }
	 
	 /**
	  * 获取所选月的天数
	  * @param cal
	  * @return
	  */
	 public Month getDays(Calendar cal){
		int year=cal.get(Calendar.YEAR);//获取年份
		int month=cal.get(Calendar.MONTH)+1;//获取月份
		
		int days=cal.getActualMaximum(Calendar.DATE);//该月天数
		cal.set(Calendar.DATE, 1);
		int dayPosition = cal.get(Calendar.DAY_OF_WEEK);//一号开始的第一天星期
		List<DayPrice> list=new ArrayList<DayPrice>();
		// DAY_OF_WEEK counts from Sunday = 1, so a month starting on Wednesday (4) gets 3 blank
		// cells first.
		for(int i=0;i<dayPosition-1;i++){ 
			list.add(new DayPrice("", "", false));
		}
		for(int i=1;i<=days;i++){
			// Only days from currDay on qualify until the first one is enabled; after that count
			// is below 60, so every later day, in later months too, is enabled until count drops
			// below 0.
			if(count>=0&&(i>=currDay||count<60)){
				list.add(new DayPrice(i+"", "", true));
				count--;
			}else{
				list.add(new DayPrice(i+"", "", false));
			}			
		}
		// Months below 10 are zero-padded, so month 3 yields year-03- and month 11 yields
		// year-11-.
		return month>9?new Month(year+"-"+month+"-", list):new Month(year+"-0"+month+"-", list);
	 }

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_day:
			int position = listView.getPositionForView(view);
			TextView dayTv = (TextView) view.findViewById(R.id.day);
			String day = dayTv.getText().toString();

			Month month = (Month) listView.getAdapter().getItem(position);
			List<DayPrice> dpList = month.getDays();
			for (int i = 0; i < dpList.size(); i++) {
				if (day.equals(dpList.get(i).getDay())) {
					int day_num = Integer.parseInt(day);
					if(day_num > 9)
						day = day_num + "";
					else
						day = "0" + day_num;
					Intent in = new Intent();
					in.putExtra("lvdata", month.getName() + day);
					setResult(RESULT_OK, in);
					finish();
					break;
				}
			}
			break;

		default:
			break;
		}
	}

}
