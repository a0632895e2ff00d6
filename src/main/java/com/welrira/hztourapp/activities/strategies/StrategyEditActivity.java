/*
 * Screen for writing a travel guide and saving it to the server. The user types a title, picks
 * start and end dates with a shared date picker, picks a type from StrategyTypeSelectedActivity
 * (request 0x67), and adds rows by choosing a photo (request 4) and cropping it (CUT_PHOTO). Each
 * finished crop adds a row to adpter and a matching entry to files, and these two lists are kept
 * index-aligned. On submit, HttpThread uploads the images, pairs each returned image path with the
 * row text at the same index, and saves the guide under action 0x3E9. When the screen was opened
 * to edit an existing guide, onSuccess then deletes the old record under 0x3eb.
 */
package com.welrira.hztourapp.activities.strategies;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.alibaba.fastjson.JSONObject;

import com.welrira.hztourapp.MyStrategyList;
import com.welrira.hztourapp.adapters.AddStrategyAdapter;
import com.welrira.hztourapp.beans.Strategy;
import com.welrira.hztourapp.utils.WrapListView;
import com.welrira.hztourapp.utils.http.HttpProtocal;
import com.welrira.hztourapp.utils.http.Protocal;
import com.welrira.hztourapp.utils.http.UploadFile;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.dialogs.DatePickerDialog;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity listens for clicks on its own views, for replies to both HttpRequestor calls, and
 * for text changes on the two date views so the day count stays current.
 */
public class StrategyEditActivity extends BaseActivity implements View.OnClickListener, RequestorListener, TextWatcher {

    private DatePickerDialog datePickerDialog;
    private TextView startTimeTV;
    private TextView endTimeTV;
    private TextView totalTimeTV;

    private TextView strategyTypeTV;
    private LinearLayout strategyAddLayout;
    LoadingDialog dialog;
    private EditText stratgtitle;
    private CheckBox ispub;
    private ImageUtils imageUtils;

    private Button startegy_add_submit;
    private String title;
    /**
     * starttime and endtime hold the values sent to the server: the picker's yyyyMMdd000000 form,
     * or the edit bundle's value with "T" removed. starttimes and endtimes only copy the displayed
     * text on submit.
     */
    private String starttime, endtime;
    private String starttimes, endtimes;
    private String typeposition = "";
    /**
     * Sent as strageType; it comes from the edit bundle or from the type picker's "typeid" extra.
     */
    private String typeid;
    private List<String> imgfile = new ArrayList<String>();
    File[] picfile;
    View itemEditLayout;

    WrapListView wroplist;
    /**
     * One text per list row, in row order, so that intro.get(i) goes with the i-th uploaded image.
     */
    private List<String> intro = new ArrayList<String>();
    AddStrategyAdapter adpter;
    Map<String, Object> listem;
    List<Strategy> listems;
    List<Strategy> straglis = null;
    private String memberid, stratgtype, stratgid;
    /**
     * Both come from the edit bundle. When statu is "1", stragyid is deleted after the new save
     * succeeds.
     */
    private String statu = "", stragyid = "";


    @Override
    public int getContextViewId() {
        return R.layout.activity_add_strategy;
    }

    @Override
    public String getTitleText() {
        return "新建攻略";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        dialog = new LoadingDialog(this);
        datePickerDialog = new DatePickerDialog(this);
        imageUtils = new ImageUtils(R.mipmap.img_default);
        listems = new ArrayList<Strategy>();
        listem = new HashMap<String, Object>();
        adpter = new AddStrategyAdapter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        wroplist = (WrapListView) findViewById(R.id.show_newStragy);
        stratgtitle = (EditText) findViewById(R.id.strategy_add_title_et);

        startTimeTV = (TextView) findViewById(R.id.strategy_start_time_tv);
        // Both date views are watched, so a change to either one, including the texts set by
        // initData, recomputes the total days.
        startTimeTV.addTextChangedListener(this);
        startTimeTV.setOnClickListener(this);
        endTimeTV = (TextView) findViewById(R.id.strategy_end_time_tv);
        endTimeTV.setOnClickListener(this);
        endTimeTV.addTextChangedListener(this);
        totalTimeTV = (TextView) findViewById(R.id.strategy_total_time);

        strategyTypeTV = (TextView) findViewById(R.id.strategy_type);
        strategyTypeTV.setOnClickListener(this);

        datePickerDialog.setOnConfirmListener(new DateConfiremListener());

        // Initial "共0天" (0 days in total) label, with the number in a different colour;
        // afterTextChanged replaces it.
        String allday = "<font color = '#6c6c6c'>共</font><font color = '#27d3FE'>0</font><font color = '#6c6c6c'>天</font>";
        totalTimeTV.setText(Html.fromHtml(allday));

        strategyAddLayout = (LinearLayout) findViewById(R.id.strategy_add_ll);
        findViewById(R.id.strategy_add_btn).setOnClickListener(this);

        ispub = (CheckBox) findViewById(R.id.ispub);

        ispub = (CheckBox) findViewById(R.id.ispub);

        ispub = (CheckBox) findViewById(R.id.ispub);
        startegy_add_submit = (Button) findViewById(R.id.startegy_add_submit);
        startegy_add_submit.setOnClickListener(this);
        // The stored "Id" preference, "" if it is absent; the concatenation turns the stored
        // object into a String.
        memberid = SharedPreferenceUtils.getParam(this, "Id", "") + "";
        wroplist.setAdapter(adpter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A "Bundle" extra means an existing guide is being edited. Every key read below must be
        // present in that bundle.
        if (getIntent().getBundleExtra("Bundle") != null) {
            String titlename = getIntent().getBundleExtra("Bundle").getString("title").toString();
            String starTime = getIntent().getBundleExtra("Bundle").getString("intime").toString();
            String endTime = getIntent().getBundleExtra("Bundle").getString("outime").toString();
            String type = getIntent().getBundleExtra("Bundle").getString("type").toString();
            String typename = getIntent().getBundleExtra("Bundle").getString("stragyname").toString();
            statu = getIntent().getBundleExtra("Bundle").getString("statu").toString();
            stragyid = getIntent().getBundleExtra("Bundle").getString("stragyid").toString();
            stratgtitle.setText(titlename);
            // "T" is removed with nothing in its place, so the date and time parts run together in
            // the value sent on save.
            starttime = starTime.replace("T", "");
            endtime = endTime.replace("T", "");
            // Only the first 10 characters (yyyy-MM-dd) are shown, followed by "开始"/"结束".
            // afterTextChanged can still parse this text.
            startTimeTV.setText(starTime.substring(0, 10) + "开始");
            endTimeTV.setText(endTime.substring(0, 10) + "结束");
            typeid = type;
            strategyTypeTV.setText(typename);
        }
    }

    @Override
    public void resetData() {
        super.resetData();
    }



    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.strategy_start_time_tv:
                //开始时间
                datePickerDialog.setPickerDate(StringUtils.getTime("yyyy-MM-dd"));//默认选择当前时间
                datePickerDialog.showByTrigger(startTimeTV);
                break;
            case R.id.strategy_end_time_tv:
                //结束时间
                datePickerDialog.showByTrigger(endTimeTV);
                break;
            case R.id.strategy_type:
                //攻略类型
                UIHelper.startActivityForResult(this, StrategyTypeSelectedActivity.class, 0x67);
                break;
            case R.id.strategy_add_btn:
                //添加攻略内容
                ImageUtils.chosePhoto(this);

                break;
            case R.id.startegy_add_submit:
                title = stratgtitle.getText().toString();
                starttimes = startTimeTV.getText().toString();
                endtimes = endTimeTV.getText().toString();
                stratgtype = strategyTypeTV.getText().toString();
                // Checks run in order and show only the first missing field. The dates are checked
                // through the server-form fields, and the type is checked through the label text.
                if (title == null || title.equals("")) {
                    UIHelper.showToastLong(this, "请输入攻略标题");
                } else if (starttime == null || starttime.equals("")) {
                    UIHelper.showToastLong(this, "请输入出发时间");
                } else if (endtime == null || endtime.equals("")) {
                    UIHelper.showToastLong(this, "请输入结束时间");
                } else if (stratgtype == null || stratgtype.equals("")) {
                    UIHelper.showToastLong(this, "请选择攻略类型");
                } else {
                    // Texts are read from the row views the list currently has as children, in
                    // child order, and that order is taken as row order.
                    int rowCount = wroplist.getChildCount();
                    if (rowCount > 0) {
                        intro.clear();
                        for (int i = 0; i < rowCount; i++) {
                            View lay = wroplist.getChildAt(i);
                            EditText edit = (EditText) lay.findViewById(R.id.strategy_edit_et);
                            String val = edit.getText().toString();
                            if (val != null && !val.equals("")) {
                                // An empty row still adds "", so index i in intro keeps matching
                                // row i.
                                intro.add(i, edit.getText().toString());
                            } else {
                                intro.add(i, "");
                            }
                        }
                        // This holds after the loop, because intro was cleared and then received
                        // one entry per row.
                        if (intro.size() == rowCount) {
                            dialog.show();
                            // The upload and save run off the UI thread. The loading dialog is
                            // dismissed on upload failure, in onError, or when the 0x3e9 reply
                            // arrives.
                            new HttpThread().start();
                        }
                    } else {
                        UIHelper.showToastShort(this, "请添加图片");
                    }

                }
                break;
            case R.id.btns_delet:
                // Delete button inside a row: the row position locates both the adapter item and
                // the upload file at the same index.
                int position = wroplist.getPositionForView(v);
                Strategy strage = (Strategy) wroplist.getAdapter().getItem(position);
                adpter.remove(strage);
                // Its photo leaves the upload too, so images and rows stay paired.
                files.remove(position);

                break;
            default:
                break;
        }
    }
    List<UploadFile> files = new ArrayList<UploadFile>();

    Uri imageUri;
    Uri imgUri;
    int alayout_count = 0;
    int CUT_PHOTO = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // The picked file's path becomes imageUri, the crop input (the picked content
                    // itself when its provider names no file). The crop is written to a file of
                    // its own, imgUri, kept for the row and the upload, so the picked photo stays
                    // as it was.
                    String path = getRealPathFromURI(data.getData());
                    imageUri = path != null ? Uri.fromFile(new File(path)) : data.getData();
                    // The counter gives each crop its own file on external storage (strategy1.jpg,
                    // strategy2.jpg, …), so earlier crops are not overwritten.
                    alayout_count++;
                    imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/strategy" + alayout_count + ".jpg"));
                    cutPic(imageUri);
                    break;
                default:
                    break;
            }
        }

        // Reply from the type picker: the label is shown and its id is kept for the save.
        if (resultCode == RESULT_OK && requestCode == 0x67) {
            String type = data.getExtras().getString("RouteType");
            typeid = data.getExtras().getString("typeid");
            strategyTypeTV.setText(type);
        }
        // A finished crop adds a row showing the cropped image and an upload file; a cancelled one
        // adds nothing.
        if (requestCode == CUT_PHOTO && resultCode == RESULT_OK) {
            addEditItem(imgUri.toString());

            String realPath = imgUri.getPath();
            // Logs the cropped file's size in bytes.
            Log.e("test", new File(realPath).length() + "");
            // Every image is sent under the same form field name, "upImg".
            files.add(new UploadFile("upImg", new File(realPath)));
        }
    }

    /**
     * The new row carries only the image URI. Its text is typed into the row's own edit field and
     * read back on submit.
     */
    private void addEditItem(String imgUri) {
        Strategy stragynew = new Strategy();
        stragynew.setMidImg(imgUri);
        listems.add(stragynew);
        adpter.add(stragynew);
    }


    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {
    }

    /**
     * Runs two steps in order: the image upload, then the save request that depends on the id and
     * image paths it returns.
     */
    class HttpThread extends Thread {
        @Override
        public void run() {
            String url = "http://pub-web.tourapp.example/app-web-new/api/v2/";
            Protocal protocal = new HttpProtocal(url);
            protocal.setService("travel_line").setMethod("strageImgListUpload")
                    .addParam("appId", "YOUR_APP_ID");
            // Sends every cropped file held in files, in the order the rows were added.
            JSONObject answer = ((HttpProtocal) protocal).setFiles(files).post();
            // post() gives null when the upload fails: nothing is saved, and the user is told.
            if (answer == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        UIHelper.showToastShort(StrategyEditActivity.this, "网络异常");
                    }
                });
                return;
            }
            String result = answer.getString("data");
            ParseUtil parse = new ParseUtil(result);
            parse.getString("message");
            // The id returned by the upload becomes the id field of the save request.
            stratgid = parse.getString("id");


            Parser<Strategy> parser = new Parser<Strategy>();
            // The returned image list is matched to intro by index: image i gets the text of row
            // i.
            straglis = parser.parseListFromJson(parse.getString("imgList"), Strategy.class);
            String intros = "";
            for (int i = 0; i < straglis.size(); i++) {
                // Each entry is an img tag with the server prefix and the returned path, then a
                // line break, then the row text HTML-escaped. For example, rows "A" and "B<" give
                // …/p1'/><br/>A<img …/p2'/><br/>B&lt;.
                intros += "<img src='http://pub-web.tourapp.example/app-web-new/" + straglis.get(i).getMidImg().toString() + "'/><br/>" + TextUtils.htmlEncode(intro.get(i).toString());
            }
            String pubstatu;
            // A checked box sends isPub "0", and an unchecked one sends "1".
            if (ispub.isChecked()) {
                pubstatu = "0";
            } else {
                pubstatu = "1";
            }

            // This is issued from the background thread. The reply arrives in onSuccess with
            // actionId 0x3E9 (1001), or in onError.
            HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!saveStrage"))
                    .addParam("appId", "YOUR_APP_ID")
                    .addParam("id", stratgid)
                    .addParam("title", title)
                    .addParam("beginDate", starttime)
                    .addParam("endDate", endtime)
                    .addParam("strageType", typeid)
                    .addParam("isPub", pubstatu)
                    .addParam("intro", intros)
                    .addParam("memberId", memberid)
                    .setListener(StrategyEditActivity.this).get(0x3E9);

        }
    }

    ;

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // actionId 0x3e9 is the save reply and 0x3eb is the reply to deleting the old record.
        // resultCode and message are looked up with the response's data field.
        ParseUtil parse = new ParseUtil(response);
        String codes = "";
        String mesg = "";
        String data = parse.getString("data");
        switch (actionId) {
            case 0x3e9:
                dialog.dismiss();
                codes = parse.getString("resultCode", data);
                if (codes.equals("SUCCESS")) {
                    // Editing replaces the guide: the old record is deleted only after the new one
                    // has saved.
                    if (statu.equals("1")) {
                        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!deleteStrage"))
                                .addParam("appId", "YOUR_APP_ID")
                                .addParam("id", stragyid)
                                .setListener(this)
                                .get(0x3eb);
                    }
                    // finish() follows whether or not a delete was sent. A delete's reply is
                    // handled under 0x3eb.
                    finish();

                } else {
                    mesg = parse.getString("message", data);
                    UIHelper.showToastShort(this, mesg + "");
                }

                break;
            case 0x3eb:
                codes = parse.getString("resultCode", data);
                if (codes.equals("SUCCESS")) {
                    UIHelper.showToastShort(this, "上传成功");
                    // The "上传成功" (upload succeeded) toast and the jump to MyStrategyList happen
                    // only after the old record has been deleted, which means only on the edit
                    // path.
                    UIHelper.startActivity(this, MyStrategyList.class);
                } else {
                    mesg = parse.getString("message", data);
                    UIHelper.showToastShort(this, mesg);
                }
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Handles failure of either request and clears the loading dialog.
        UIHelper.showToastShort(this, "网络异常");
        dialog.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after either date text changes, and does nothing until both are non-empty.
        String startimes = startTimeTV.getText().toString();
        String endtimes = endTimeTV.getText().toString();
        if (startimes != null && !startimes.equals("") && endtimes != null && !endtimes.equals("")) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            try {
                // DateFormat.parse(String) does not need to consume the whole text, so the
                // trailing "开始"/"结束" is ignored.
                Date startDate = df.parse(startimes);
                Date endDate = df.parse(endtimes);
                // The count includes both ends: a start on the 3rd and an end on the 5th gives 2
                // days of milliseconds / 86400000 + 1 = 3. An end one day before the start gives
                // 0.
                long days = (endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000) + 1;
                String allday = "<font color = '#6c6c6c'>共</font><font color = '#27d3FE'>" + days + "</font><font color = '#6c6c6c'>天</font>";
                totalTimeTV.setText(Html.fromHtml(allday));
            } catch (ParseException e) {
                // If parsing fails, the earlier total stays on screen.
                e.printStackTrace();
            }
        }
    }

    /**
     * 出发时间和结束时间选择
     */
    class DateConfiremListener extends DatePickerDialog.OnDateConfirmListener {

        private Date startTime;
        private Date endIime;

        @Override
        public void onDateChanged(View triggerView, String date) {
            //出发时间和结束时间选择
            if (triggerView.equals(startTimeTV)) {
                //出发时间
                startTimeTV.setText(date + "开始");
                // Dashes are removed and six zeros are appended, so yyyy-MM-dd becomes
                // yyyyMMdd000000, which is midnight of that day.
                starttime = date.replaceAll("-", "") + "000000";
                // Presets the shared picker to the chosen start, so the end picker opens there.
                datePickerDialog.setPickerDate(StringUtils.getTime(date));
            } else if (triggerView.equals(endTimeTV)) {
                //结束时间
                endTimeTV.setText(date + "结束");
                endtime = date.replaceAll("-", "") + "000000";
            }
        }
    }

    /**
     * Returns null when the query gives no cursor, no row or no file path column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        // When a path cannot be found, the caller falls back to the picked content URI as the crop
        // input.
        if (null != cursor && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = column_index >= 0 ? cursor.getString(column_index) : null;
            cursor.close();
        }
        return res;
    }

    /**
     * Asks for a 4:3 crop scaled to 560×400 JPEG, written to imgUri. The result comes back under
     * CUT_PHOTO (1).
     */
    public void cutPic(Uri uri) {
        // Depends on an installed app that answers this crop action. Its output file is imgUri,
        // which onActivityResult reads back as a file path.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 4); //此参数为裁剪框宽高比例
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 560); //输入到文件中的高宽
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // imgUri must already point to a new file; onActivityResult sets it just before calling
        // this method.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, CUT_PHOTO);
    }
}
