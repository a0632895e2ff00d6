/*
 * Profile screen that shows the member's cached avatar, nickname, phone and sex, and lets them
 * change the avatar, sex, nickname or password. An avatar change runs the camera or gallery, then
 * a 400×400 square crop written to one temporary file, then a post of that file; the answer's
 * thumbnail path becomes the new avatar URL. Avatars are downloaded by the connectNet Runnable on
 * a plain thread into bmpDefaultPic, and connectHandler then draws them rounded on the main
 * thread. Sex changes go through a bottom popup and a request under action 1001, and the value the
 * server returns is stored back into preferences.
 */
package com.welrira.hztourapp;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.guards.ResetPwdActivity;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class OnesMessageActivity extends BaseActivity  implements View.OnClickListener,RequestorListener{
    RelativeLayout rel_tophoto;
    ImageView headpic;
    RelativeLayout rel_nickname,rel_phone,rel_sex;
    TextView nickname,sex,phone;
    Button resetpasdbtn;
    String userId;
    /**
     * Cached avatar URL from preferences; an empty value means no download is started.
     */
    String headpics;
    @Override
    public void initViews(Bundle savedInstanceState) {
        rel_tophoto=(RelativeLayout)findViewById(R.id.rel_tophoto);
        rel_tophoto.setOnClickListener(this);
        headpic=(ImageView)findViewById(R.id.headpic);
        phone=(TextView)findViewById(R.id.phone);
        sex=(TextView)findViewById(R.id.sex);
        nickname=(TextView)findViewById(R.id.nickname);
        rel_nickname=(RelativeLayout)findViewById(R.id.rel_nickname);
        rel_phone=(RelativeLayout)findViewById(R.id.rel_phone);
        rel_sex=(RelativeLayout)findViewById(R.id.rel_sex);
        rel_nickname.setOnClickListener(this);
        rel_phone.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        resetpasdbtn=(Button)findViewById(R.id.resetpasd_btn);
        resetpasdbtn.setOnClickListener(this);
        // All displayed values are read from SharedPreferences, and the "Id" value is also sent
        // with every change request.
        userId="" + SharedPreferenceUtils.getParam(this, "Id", "");
        headpics = SharedPreferenceUtils.getParam(this,"headpic","").toString();
        navname=SharedPreferenceUtils.getParam(this,"cusnickname","").toString();
        addres=SharedPreferenceUtils.getParam(this,"cusaddres","").toString();
        cusphone=SharedPreferenceUtils.getParam(this,"phone","").toString();
        String sexval=SharedPreferenceUtils.getParam(this,"cussex","").toString();

        // headUrl must be set before the thread starts because connectNet reads it.
        if (!headpics.equals("")){
            headUrl="" + headpics;
            new Thread(connectNet).start();
        }
        phone.setText(cusphone);
        nickname.setText(navname);

        if(sexval==null){
            sex.setText("");
        }else{
            // Only "0" shows female; any other value, including an empty one when nothing is
            // cached, shows male, matching the "0" and "1" codes the sex popup sends.
            if(sexval.equals("0")){
                sex.setText("女");
            }else{
                sex.setText("男");
            }
        }
    }

    String addres;

    @Override
    public int getContextViewId() {
        return R.layout.layout_onesmessage;
    }

    @Override
    public String getTitleText() {
        return "个人资料";
    }


    String navname,cusphone;
    @Override
    public void onClick(View v) {
        // The avatar and sex rows share one popup layout, chosen by the mode string passed to
        // showPopwindow.
        switch (v.getId()){
            case R.id.rel_tophoto:
                showPopwindow("0");
                break;
            case R.id.rel_nickname:
                // Both subscreens get their bundle through UIHelper.startActivity together with
                // the key "Bundler".
                Bundle bundle=new Bundle();
                bundle.putString("name","0");
                UIHelper.startActivity(this,ChangeNickNameActivity.class,"Bundler",bundle);
                break;
            case R.id.rel_sex:
                showPopwindow("1");
                break;
            case R.id.resetpasd_btn:
                //修改密码
                Bundle bund=new Bundle();
                bund.putString("statu","reset");
                UIHelper.startActivity(this, ResetPwdActivity.class,"Bundler",bund);
                break;
        }
    }
    /**
     * The popup currently shown; replaced by each showPopwindow call and dismissed by the option
     * handlers.
     */
    private PopupWindow window;
    /**
     * Builds a new popup on each call and shows it at the bottom of the screen, anchored on the
     * startto view; mode "0" offers gallery or camera, and any other mode offers male or female.
     */
    private void showPopwindow(String checkid) {
        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.layout_popwindtophonto,null);
        window=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A background drawable together with focus lets a touch outside the popup dismiss it.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAnimationStyle(R.style.tophoto_Popwind);
        window.showAtLocation((View) findViewById(R.id.startto), Gravity.BOTTOM, 0, 0);
        TextView first=(TextView)view.findViewById(R.id.cometoChe);
        TextView takephoto=(TextView)view.findViewById(R.id.totakephoto);
        if(checkid.equals("0")){
            first.setText("从手机相册选择");
            takephoto.setText("拍照");
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //从本地相册选择
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image comes back to onActivityResult with PICK_PHOTO.
                    startActivityForResult(i, PICK_PHOTO);
                }
            });

            takephoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拍照
                    doClickTakePhotoButton();

                }
            });
        }else{
            first.setText("男");
            takephoto.setText("女");
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //男
                 sex.setText("男");
                    // The label changes before the server answers; the 1001 answer then caches the
                    // sex the server returns.
                    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!newChangeInfo"))
                            .addParam("id", userId)
                            .addParam("sex", "1")
                            .setListener(OnesMessageActivity.this)
                            .get(1001);
                    window.dismiss();
                }
            });

            takephoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //女
                    sex.setText("女");
                    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!newChangeInfo"))
                            .addParam("id", userId)
                            .addParam("sex", "0")
                            .setListener(OnesMessageActivity.this)
                            .get(1001);
                    window.dismiss();
                }
            });
        }

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * Target of both the camera shot and the crop output; it must point at the temp file before
     * startPhotoZoom runs, because the crop writes to it and updateUserHeadImg uploads from it.
     */
    Uri imageUri;
    // 拍照后的url
    final int TACK_PHOTO=1;
    /**
     * Request codes that onActivityResult switches on: camera is 1, gallery 2, crop 3.
     */
    final int PICK_PHOTO=2;
    final int CUT_PHOTO=3;
    /**
     * 执行点击拍照按钮点击事件
     */
    private void doClickTakePhotoButton() {
        // Dismissed first so the popup is gone when the camera returns.
        window.dismiss();
        // 进入手机中的照相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 初始化Uri
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/tempImage.jpg"));

        intent.putExtra("return-data", true);
        intent.putExtra("crop", true);
        // 制定取出的照片位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera writes the full photo to imageUri on external storage, then returns with
        // TACK_PHOTO.
        startActivityForResult(intent, TACK_PHOTO);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调成功
        if (resultCode == RESULT_OK) {
            // Cancelled results are ignored, so backing out at any step leaves the avatar
            // unchanged.
            switch (requestCode) {
                // 拍照回调
                case TACK_PHOTO:
                    // The crop reads from and writes back to the same temp file.
                    startPhotoZoom(imageUri);
                    break;
                // 相册回调
                case PICK_PHOTO:
                    //获取相册位置
                    imageUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/tempImage.jpg"));
                    // The gallery image is cropped from its real file path, while imageUri is
                    // first reset to the temp file so the crop output lands there and not in the
                    // picked image.
                    startPhotoZoom(Uri.fromFile(new File(getRealPathFromURI(data.getData()))));
                    break;
                // A finished crop has written the square image to imageUri, which is uploaded
                // next.
                case CUT_PHOTO:
                    //返回成功
                updateUserHeadImg();
                    break;
            }

        }
    }
    /**
     * Sends the image to the crop action, asking for a 1:1 frame scaled to 400×400 JPEG with the
     * output written to imageUri; the result comes back as CUT_PHOTO.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded",true);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CUT_PHOTO);
    }

    ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);
    String namef="a.tex";
    File file,newfile;
    /**
     * Path of the last uploaded file, set by updateUserHeadImg.
     */
    String imgpaths="";
/**
 * Posts the cropped file as headPic under action 1002; the 1002 answer supplies the new thumbnail
 * path.
 */
private void updateUserHeadImg() {
    file = new File(imageUri.getPath());
    imgpaths=imageUri.getPath();
    try {
        String userId = (String)SharedPreferenceUtils.getParam(this, "Id", "");
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!newChangeInfo"))
                .addParam("id", userId)
                .addParam("headPic", file)
                .setListener(this)
                .post(1002);
        // Clears the old bitmap so that, if the later download fails, the handler finds null and
        // leaves the current avatar image in place.
        bmpDefaultPic = null;

    } catch (Exception e) {
        Log.e("输出", "FileNotFoundException:" + e.getMessage());
        e.printStackTrace();
    }

}

    /**
     * 把bitmap转换成圆角
     *
     * @param bitmap 需要修改的图片
     * @param roundPx 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // The output is a square whose side is the source height; a 400×400 crop gives 400×400,
        // and a wider source is cut to its left height×height part.
        Bitmap output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Only the mask's alpha matters, because SRC_IN later replaces the colour with the
        // bitmap's pixels, so any opaque colour would do.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getHeight(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // 通知canvas 使用提供的矩形和圆角进行剪裁
        paint.setAntiAlias(true);
        // Clears to transparent so the area outside the rounded rectangle stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the bitmap only where the rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Avatar decoded by connectNet and read by connectHandler; null means there is nothing to
     * show.
     */
    Bitmap bmpDefaultPic;
    private String headUrl;
    /**
     * Server-relative thumbnail path from the 1002 answer.
     */
    private String thumbImg;


    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
            // Action 1001 is a sex change, 1002 the avatar upload.
            switch (actionId){
                case 1001: {
                    ParseUtil parse = new ParseUtil();
                    String data = parse.getString("data", response);
                    // result sits at the top level while message and member sit under data; only
                    // "success" updates the cache.
                    String result = parse.getString("result", response);
                    String message = parse.getString("message", data);
                    if (result.equals("success")) {
                        UIHelper.showToastShort(this, message);
                        // Stores data.member.sex so that initViews shows the new value next time.
                        SharedPreferenceUtils.setParam(this, "cussex", parse.getString("sex", parse.getString("member", data)));
                    }
                    break;
                }

                case 1002:
                    ParseUtil parseUtil = new ParseUtil(response);
                    String data = parseUtil.getString("data", response);
                    String member = parseUtil.getString("member", data);
                    thumbImg= parseUtil.getString("thumbImg", member);
                    // Prefixes the image host to get a full URL, caches it as headpic, and
                    // downloads it for display.
                    headUrl=BaseConfig.getImgHost() + thumbImg;
                    SharedPreferenceUtils.setParam(this,"headpic",headUrl);
                    new Thread(connectNet).start();
                    break;
            }

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    /**
     * Last text read by readImgresurce.
     */
    String resbyte;
    //读取本地图片
    public String readImgresurce(String imgpath)throws IOException{
        File file = new File(imgpath);
        //创建 文件输入流
        FileInputStream fis = new FileInputStream(file);
        //创建byte空间
        int length = fis.available();
        // The buffer is sized by available() and filled by one read, then decoded as UTF-8 text.
        byte[] buffer = new byte[length];
        fis.read(buffer);

        resbyte=EncodingUtils.getString(buffer, "utf-8");
        fis.close();
        return resbyte;
    }

    //写入本地文件
    public void putFilewrite(File imgfile,String newfile,String write_str)throws IOException{
        // 根据上述路径创建文件
        imgfile = new File(newfile);
        // 创建文件输出流对象
        FileOutputStream fos = new FileOutputStream(imgfile);
        // 将字符串转换成字节数组，写入到指定路径下的文件中

        byte[] bytes = write_str.getBytes();
        // getBytes uses the platform default charset; the file written is the one at newfile,
        // since the imgfile argument is replaced.
        fos.write(bytes);
        // 关闭输出流
        fos.close();
    }


    /**
     * Runs on its own thread because Android blocks network access on the main thread; any failure
     * is printed and swallowed.
     */
    private Runnable connectNet = new Runnable() {
        @Override
        public void run() {
            try {
                byte[] data = getImage(headUrl);
                if (data != null) {
                    bmpDefaultPic = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent even after a failure so the handler always runs; it checks for null itself.
            connectHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Created in a field initializer on the main thread, so handleMessage runs there and may touch
     * headpic.
     */
    private Handler connectHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (bmpDefaultPic != null) {
                // Passing the width as the corner radius asks for the largest corners the square
                // allows, which makes the avatar round.
                headpic.setImageBitmap(getRoundedCornerBitmap(bmpDefaultPic, bmpDefaultPic.getWidth()));
            }
        };
    };

    /**
     * 根据URL取得网络图片数据。
     *
     * @param path
     *            图片URL
     * @return 二进制图片数据
     * @throws Exception
     */

    public byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Five-second connect timeout; no read timeout is set.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();
        // Any status other than 200 gives null, which connectNet treats as no image.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            return readStream(inStream);
        return null;
    }

    /**
     * 从输入流中取得字节数组
     *
     * @param inStream
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until the end of the stream; both streams are closed before
        // the bytes are returned.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /* 根据Uri获取真实文件路径 */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        // Asks the media provider for the DATA column, which holds the image's file path.
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
                null);
        // An empty cursor leaves res null.
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }


}
