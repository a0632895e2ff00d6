/*
 * Shows the member's profile page. initViews reads cached values (Id, headpic, nickname, address,
 * login status) from SharedPreferences, fills in the name and address, and links each menu row to
 * the activity it opens. When a headpic URL is stored, the connectNet runnable downloads it on a
 * worker thread into bmpDefaultPic, then signals connectHandler, which rounds the image and shows
 * it on the main thread. onCreate loads the login flag that resetData uses to pick the third-party
 * registration request (1003) or the member-info request (1001). onSuccess stores the memberId
 * returned for 1003 as "Id".
 */
package com.welrira.hztourapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;
import cn.sharesdk.framework.Platform;

import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.guards.MyHidenActivity;
import com.welrira.hztourapp.adapters.ScenicAdapter;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class PersonCenterActivity extends BaseActivity implements RequestorListener,View.OnClickListener{
    /**
     * Holds the "logstatu" value read in onCreate; only "1" sends resetData down the third-party
     * registration path.
     */
    private String flag = "0";
    ImageView cusheadpic;
    RelativeLayout makeorder,mystrategy,travalline,onaline,about,myhide,content;
    TextView usename;
    /**
     * status is also read from "logstatu", but in initViews; only the value "0" makes the avatar
     * clickable.
     */
    String headpic,navname,addres,status="",userId,user_id;
    Button outlogbtn;
    /**
     * Written by the download thread and read by connectHandler. It stays null when the URL gives
     * no data or decoding fails, and the handler then leaves the placeholder in place.
     */
    Bitmap bmpDefaultPic;
    TextView tit_addres;
    LoadingDialog dialog;
    ImageUtils imageUtils;
    private Platform platform;
    private static String tmpPlatform;

    /**
     * Stores the name in a static field, so the value is shared by every instance and outlives any
     * single activity.
     */
    public static final void setPlatform(String platformName) {
        tmpPlatform=platformName;
    }
    private ListView listView;
    private ScenicAdapter adapter;
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        imageUtils=new ImageUtils(R.mipmap.head);

        ImageView iv=new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);
        usename= (TextView) findViewById(R.id.usename);
        tit_addres= (TextView) findViewById(R.id.addres);
        // getParam returns an Object, so each value is turned into a String. The "" defaults mean
        // a missing key gives an empty string, not null.
        userId = SharedPreferenceUtils.getParam(this, "Id", "") + "";
        headpic=SharedPreferenceUtils.getParam(this, "headpic", "").toString();
        navname=SharedPreferenceUtils.getParam(this,"cusnickname","").toString();
        addres= SharedPreferenceUtils.getParam(this,"cusaddres","").toString();
        status=SharedPreferenceUtils.getParam(this,"logstatu","").toString();

        cusheadpic= (ImageView) findViewById(R.id.tit_imv);
        // Only a "logstatu" of "0" links the avatar to OnesMessageActivity; otherwise tapping it
        // does nothing.
        if(status.equals("0")){
            cusheadpic.setOnClickListener(this);
        }
        // With no stored URL the bundled head image is shown at once. Otherwise the image is
        // fetched on a new thread, because Android does not allow network access on the main
        // thread.
        if (headpic.equals("")){
           cusheadpic.setImageResource(R.mipmap.head);
      }else {
         new Thread(connectNet).start();
      }

        usename.setText(navname);
        tit_addres.setText(addres);

        makeorder= (RelativeLayout) findViewById(R.id.makeorder);
        about= (RelativeLayout) findViewById(R.id.about);
        // This row's id comes from the appbase library's R class, not the app's own R. onClick
        // matches it with the same library id.
        content= (RelativeLayout) findViewById(com.vellavia.appbase.R.id.content);
        onaline= (RelativeLayout) findViewById(R.id.online);
        travalline= (RelativeLayout) findViewById(R.id.travalline);
        mystrategy= (RelativeLayout) findViewById(R.id.mystrategy);
        myhide= (RelativeLayout) findViewById(R.id.myhide);

        makeorder.setOnClickListener(this);
        myhide.setOnClickListener(this);
        mystrategy.setOnClickListener(this);
        travalline.setOnClickListener(this);
        onaline.setOnClickListener(this);
        about.setOnClickListener(this);
        content.setOnClickListener(this);
        findViewById(R.id.unlogin).setOnClickListener(this);
    }
    /**
     * Any failure during download or decoding is only logged. The handler message is still sent
     * either way, and the handler itself checks whether a bitmap arrived.
     */
    private Runnable connectNet=new Runnable() {
        @Override
        public void run() {
            try {
                byte[] data=null;
                data=getImage(headpic);
                if (data!=null){
                    bmpDefaultPic=BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            connectHandler.sendEmptyMessage(0);
        }
    };
    /**
     * A Handler created without a Looper binds to the thread that builds it. Field initialisers
     * run on the main thread, so handleMessage may touch cusheadpic safely.
     */
    private Handler connectHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (bmpDefaultPic != null) {
                // The bitmap's width is passed as the corner radius. For a 200-pixel-wide image
                // the radius is 200.
                cusheadpic.setImageBitmap(getRoundedCornerBitmap(bmpDefaultPic, bmpDefaultPic.getWidth()));
            }
        }
    };
    /**
     * Returns null for a non-200 status. HttpURLConnection throws from getInputStream on error
     * statuses, and that exception reaches connectNet's catch. Only a 5000 ms connect timeout is
     * set.
     */
    public byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();  //梳理通过HttpURLConnection返回一个输入流，这个流包含了，你请求数据的数据
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return readStream(inStream);
        }
        return null;
    }
    /**
     * 将输入流转换成字节数组
     * */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies in 1024-byte chunks until read returns -1. It closes both streams, including the
        // one the caller passed in.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // Both sides of the output use the source height, so the result is always square. A
        // 300×200 source gives a 200×200 output drawn from the source's left 200 columns.
        Bitmap output = Bitmap.createBitmap(bitmap.getHeight(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getHeight(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent, so pixels outside the rounded shape stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);

        // Draws the rounded-rectangle mask. Only its opaque coverage matters, because SRC_IN keeps
        // the alpha of what is already drawn.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN, the photo drawn next appears only where the mask is, which clips it to the
        // rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // flag is read before super.onCreate, so it is set before any of the base class's setup
        // runs.
        flag = SharedPreferenceUtils.getParam(this, "logstatu", "") + "";
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_personcenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void resetData() {
        super.resetData();
        // Under flag "1" the stored third-party id is sent as thirdId and answered under 1003.
        // Any other flag fetches member info under 1001.
        String thirdId = (String) SharedPreferenceUtils.getParam(PersonCenterActivity.this, "thridid", "");
        if (flag.equals("1")) {
            HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!registerForThirdPart"))
                    .addParam("appId", "129")
                    .addParam("thirdId", thirdId)
                    .setListener(this)
                    .get(1003);
        } else {
            HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!getMemberInfo"))
                    .addParam("id", userId)
                    .setListener(this)
                    .get(1001);
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }


    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        // One parser is built from the full response and used by both action ids.
        ParseUtil parseUtil = new ParseUtil(response);
        switch (actionId) {
            case 1001:
                String data = parseUtil.getString("data");
                String resultCode = parseUtil.getString("resultCode", data);
                parseUtil.getString("member", data);
                if (resultCode != null && !resultCode.equals("")) {
                }
                break;
            case 1003:
                // For 1003, the response itself is passed when "data" is read, and memberId is
                // then taken from that data string.
                String registerData = parseUtil.getString("data", response);
                String memberId = parseUtil.getString("memberId", registerData);
                // This overwrites the stored "Id". userId is only read in initViews, so the new id
                // is used the next time that runs.
                SharedPreferenceUtils.setParam(this, "Id", memberId);
                break;
        }

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
    }

    @Override
    public void onClick(View v) {
        // Each row starts its target activity without finishing this one, so Back returns to the
        // profile page.
        switch (v.getId()){
            case R.id.tit_imv:
                UIHelper.startActivity(PersonCenterActivity.this, OnesMessageActivity.class);
                break;
            case R.id.makeorder:

                UIHelper.startActivity(PersonCenterActivity.this,MyOrdersList.class);
                break;
            case com.vellavia.appbase.R.id.content:
                UIHelper.startActivity(PersonCenterActivity.this,PersonCOntentActivity.class);
                break;
            case R.id.myhide:
                UIHelper.startActivity(this, MyHidenActivity.class);
                break;

            case R.id.travalline:
               UIHelper.startActivity(PersonCenterActivity.this,MyTravailLineActicity.class);
                break;

            case R.id.mystrategy:
                UIHelper.startActivity(PersonCenterActivity.this,MyStrategyList.class);
                break;

            case R.id.online:
                UIHelper.startActivity(PersonCenterActivity.this,PersonOnLineActivity.class);
                break;

            case R.id.about:
              UIHelper.startActivity(PersonCenterActivity.this,PersonCAbuobtActivity.class);
                break;
            // Logout finishes this screen and clears only "Id". Other stored keys such as
            // "headpic" and "logstatu" are left unchanged. LoginActivity receives a Bundle under
            // "Bundler" whose "statu" is empty.
            case R.id.unlogin:
                finish();
                SharedPreferenceUtils.setParam(this, "Id", "");
                Bundle bundler=new Bundle();
                bundler.putString("statu","");
                UIHelper.startActivity(PersonCenterActivity.this, LoginActivity.class,"Bundler",bundler);
                break;
        }
    }
}
