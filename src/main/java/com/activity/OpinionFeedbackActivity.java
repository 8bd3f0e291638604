/*
 * Collects a feedback form (one of eight type tags, text, name, phone, an SMS code and one
 * uploaded image) and posts it to the server. Tapping the image slot opens a file-type chooser
 * page; its result starts a chain of permission checks that ends by launching the camera or the
 * gallery. The camera chain checks camera, then write storage, then read storage; the album chain
 * checks read storage only. Those results return through onActivityResult, which compresses and
 * uploads the picture and keeps the returned URL in netImgUrl. Requesting a code stores the value
 * the server returns in code and starts a cooldown. submit requires every field, and that the
 * typed code equals that stored value, before sending.
 */
package com.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bean.call.UniversalCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.util.BitmapUtils;
import com.util.DelayTimingUtil;
import com.util.LogUtils;
import com.util.PermissionUtil;
import com.util.PictureUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

/**
 * 意见反馈
 */
public class OpinionFeedbackActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_opinion_feedback;


    /**
     * Set to this in initConfig and used as the context for toasts, intents, permission calls and
     * preferences, so initConfig must run before any listener set up in initView can fire.
     */
    private Activity                 activity;
    /**
     * Filled in initView in the order item1 to item8, so a list index is the same number stored in
     * questionFeedbackTypeCheckItemIndex.
     */
    private ArrayList<TextView> tv_questionFeedbackType_items         = new ArrayList<>();
    /**
     * One-element holder for the cooldown flag: the code button's listener reads it, and
     * getCodeCoolingCountdown sets it true and its callback sets it back to false.
     */
    private boolean[]                isGetCodeCooling                 = new boolean[]{false};
    /**
     * Index into tv_questionFeedbackType_items of the selected type tag; -1 means none is
     * selected, which submit turns into an empty content type and rejects.
     */
    private int                      questionFeedbackTypeCheckItemIndex = -1;
    /**
     * Value returned by the chooser page, compared with FileType.camera and FileType.album in
     * getFileAuthCheck and getFile; any other value makes both do nothing.
     */
    private String                   fileType;
    /**
     * URL of the last successful upload; upImg empties it before each upload, so it stays empty
     * after a failure and submit then refuses to send.
     */
    private String                   netImgUrl;
    /**
     * Code taken from the data field of the getLoginSms response; stays null until a request
     * succeeds.
     */
    private String code;


    private TextView  tv_questionFeedbackType_item1;
    private TextView  tv_questionFeedbackType_item2;
    private TextView  tv_questionFeedbackType_item3;
    private TextView  tv_questionFeedbackType_item4;
    private TextView  tv_questionFeedbackType_item5;
    private TextView  tv_questionFeedbackType_item6;
    private TextView  tv_questionFeedbackType_item7;
    private TextView  tv_questionFeedbackType_item8;
    private TextView  et_feedbackContent;
    private ImageView iv_file_choose;
    private EditText  et_name;
    private EditText  et_tel;
    private EditText  et_code;
    private TextView  tv_get_code;
    private View      tv_bottom_submit;
    private View      ll_loading;


    /**
     * Request codes that onActivityResult uses to tell the chooser page, camera and gallery
     * results apart, so the three values must stay distinct.
     */
    private final int jumpFileTypeChoosePageReqCode = 0;
    private final int takePicturesPageReqCode       = 1;
    private final int getLocalImgReqCode            = 2;



    /****************************************************************************** 生命和初始相关 ******************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);


        initConfig();
        initData();
        initView();
    }


    /**
     * 初始化配置
     */
    private void initConfig() {
        activity = this;

        // 沉浸式状态栏
        fullScreen(this);

        // 状态栏文字和图标颜色 开启|关闭
        statusbarTextIconColorSet(true);

        // 自定义状态栏高度 状态栏透明/沉浸式 时候用来设置状态栏高度
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }


    /**
     * 初始化数据
     */
    private void initData() {

    }


    /**
     * 初始化UI
     */
    private void initView() {
        TextView       tv_title       = findViewById(R.id.tv_page_title_title);
        tv_title.setText("意见反馈");
        tv_title.setGravity(Gravity.CENTER_VERTICAL);


        tv_questionFeedbackType_item1 = findViewById(R.id.tv_questionFeedbackType_item1);
        tv_questionFeedbackType_item2 = findViewById(R.id.tv_questionFeedbackType_item2);
        tv_questionFeedbackType_item3 = findViewById(R.id.tv_questionFeedbackType_item3);
        tv_questionFeedbackType_item4 = findViewById(R.id.tv_questionFeedbackType_item4);
        tv_questionFeedbackType_item5 = findViewById(R.id.tv_questionFeedbackType_item5);
        tv_questionFeedbackType_item6 = findViewById(R.id.tv_questionFeedbackType_item6);
        tv_questionFeedbackType_item7 = findViewById(R.id.tv_questionFeedbackType_item7);
        tv_questionFeedbackType_item8 = findViewById(R.id.tv_questionFeedbackType_item8);
        et_feedbackContent = findViewById(R.id.et_feedbackContent);
        iv_file_choose = findViewById(R.id.iv_file_choose);
        et_name = findViewById(R.id.et_name);
        et_tel = findViewById(R.id.et_tel);
        et_code = findViewById(R.id.et_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_bottom_submit = findViewById(R.id.tv_bottom_submit);
        ll_loading = findViewById(R.id.ll_loading);


        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item1);
        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item2);
        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item3);
        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item4);
        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item5);
        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item6);
        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item7);
        tv_questionFeedbackType_items.add(tv_questionFeedbackType_item8);

        // finalI copies the loop index because the anonymous listener can only capture an
        // effectively final local.
        for (int i = 0; i < tv_questionFeedbackType_items.size(); i++) {
            int finalI = i;
            tv_questionFeedbackType_items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets all eight tags to the unchecked background and colour first, so only
                    // one tag looks selected after each tap.
                    for (int i = 0; i < tv_questionFeedbackType_items.size(); i++) {
                        tv_questionFeedbackType_items.get(i).setBackgroundResource(R.drawable.opinion_feedback_type_itemchecknobg);
                        tv_questionFeedbackType_items.get(i).setTextColor(getResources().getColor(R.color._787a9a));
                    }

                    tv_questionFeedbackType_items.get(finalI).setBackgroundResource(R.drawable.opinion_feedback_type_itemcheckbg);
                    tv_questionFeedbackType_items.get(finalI).setTextColor(getResources().getColor(R.color.aa215f));
                    // Tapping the already selected tag keeps it selected; there is no way back to
                    // -1 from the UI.
                    questionFeedbackTypeCheckItemIndex = finalI;
                }
            });
        }


        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 是否 冷却计时中
                if (isGetCodeCooling[0]) return;
                // 手机号检测
                if (TextUtils.isEmpty(et_tel.getText().toString())) {
                    ToastUtil.showShort(activity, getString(R.string.login_tip_tel_is_null));
                    return;
                }


                // Only emptiness of the phone is checked here; any format checks are left to the
                // request itself.
                getCode();
            }
        });
        iv_file_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpFileTypeChoosePage();
            }
        });
        tv_bottom_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });


        // Hidden at start; upImg shows it for the duration of an upload and hides it on either
        // outcome.
        ll_loading.setVisibility(View.GONE);
    }




    /****************************************************************************** 网络请求 ******************************************************************************/


    /**
     * 获取短信验证码
     */
    private void getCode() {
        HashMap<String, String> param = new HashMap<>();

        // The phone is read at tap time, so editing it afterwards does not change the code already
        // stored.
        param.put("phone", et_tel.getText().toString());


        LogUtils.print_e("网络请求", "getLoginSms.param=" + new Gson().toJson(param));
        NetApi.getLoginSms(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.print_e("网络请求", "getLoginSms.ok=" + (TextUtils.isEmpty(result) ? "" : result));
                UniversalCallBean universalCallBean = new Gson().fromJson(result, UniversalCallBean.class);
                String payload = universalCallBean.getData();
                // An empty payload counts as failure: no cooldown starts and code keeps its
                // previous value.
                if (TextUtils.isEmpty(payload)) {
                    ToastUtil.showShort(activity, getString(R.string.login_tip_code_get_fail));
                } else {
                    // The cooldown and the stored code are set only on a non-empty payload, so a
                    // new successful request replaces the earlier code.
                    getCodeCoolingCountdown();
                    code=payload;
                }
            }

            @Override
            public void onFault(String err) {
                LogUtils.print_e("网络请求", "getLoginSms.err=" + (TextUtils.isEmpty(err) ? "" : err));
                ToastUtil.showShort(activity, TextUtils.isEmpty(err) ? "" : err);
            }
        }));
    }


    /**
     * 验证码请求冷却计时
     */
    private void getCodeCoolingCountdown() {
        // Runs a countdown whose callback receives the remaining time as a string; the flag below
        // is set after this call returns.
        DelayTimingUtil.getInstance().countdown(1000, new DelayTimingUtil.CallListener() {
            @Override
            public void call(String toCompletionTime, String finishTime) {
                // Zero remaining ends the cooldown: the flag is cleared and the button text is
                // restored, so taps work again.
                if (Long.valueOf(toCompletionTime) == 0L) {
                    isGetCodeCooling[0] = false;
                    tv_get_code.setText(getString(R.string.opinionFeedback_code_get));
                } else {
                    // Remaining time is shown in whole seconds, e.g. a toCompletionTime of 45000
                    // divides by 1000 to show 45 between the small brackets.
                    tv_get_code.setText(
                            getString(R.string.opinionFeedback_reacquire) +
                                    getString(R.string.symbol_brackets_small_left) +
                                    Long.valueOf(toCompletionTime) / 1000 +
                                    getString(R.string.symbol_brackets_small_right)
                    );
                }
            }
        }, false, 60 * 1000);

        // Once true, each tap on the code button returns at the first check until the callback
        // reports zero remaining.
        isGetCodeCooling[0] = true;
    }



    /**
     * 跳转 文件类型选择 页面
     */
    private void jumpFileTypeChoosePage() {
        Intent jumpFileTypeChoosePageIntent = new Intent(activity, FileTypeChooseActivity.class);
        startActivityForResult(jumpFileTypeChoosePageIntent, jumpFileTypeChoosePageReqCode);
    }

    /**
     * 跳转页面后回调
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        /* 文件类型选择 */
        if (requestCode == jumpFileTypeChoosePageReqCode && resultCode == FileTypeChooseActivity.FileTypeChoiceCallPageCall.code) {
            // data is read without a null check here, so this branch relies on the chooser page
            // always returning an Intent with its result code.
            fileType = data.getStringExtra(FileTypeChooseActivity.FileTypeChoiceCallPageCall.paramFileType);
            getFileAuthCheck();
        }



        /* 相机 */
        else if (requestCode == takePicturesPageReqCode && resultCode == RESULT_OK) {
            // 上传拍摄的图片
            upImg(SpUtil.spGet(activity, SpUtil.KeyName.ImageTemporaryPath, ""));
        }



        /* 相册 */
        else if (requestCode == getLocalImgReqCode && resultCode == RESULT_OK && data != null) {
            // 上传选中的图片
            Uri uri = data.getData();

            // Resolves a gallery Uri to a file path through the MediaStore DATA column, because
            // upImg needs a local path to compress.
            ContentResolver resolver = getContentResolver();
            String[] filePathArr = {MediaStore.Images.Media.DATA};// 对应下面 cursor.getColumnIndex 查询的字段
            Cursor cursor = resolver.query(uri, filePathArr, null, null, null);
            String filePath = null;
            // A null cursor, an empty cursor or a missing column all leave filePath null, and then
            // nothing is uploaded.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(filePathArr[0]);
                    filePath = index < 0 ? null : cursor.getString(index);
                }
                // Closed inside the null check so the cursor is released whether or not a row was
                // found.
                cursor.close();
            }

            // 取不到图片路径时不上传
            if (!TextUtils.isEmpty(filePath)) {
                upImg(filePath);
            }
        }
    }




    /****************************************************************************** 文件类型选择模块 ******************************************************************************/

    /**
     * 文件权限检测
     */
    private void getFileAuthCheck() {
        // 相机
        if (fileType.equals(FileTypeChooseActivity.FileType.camera)) {
            // Camera needs three grants in turn (camera, write storage, read storage) before
            // getFile runs.
            cameraAuthCheck();
            return;
        }


        // 相册
        if (fileType.equals(FileTypeChooseActivity.FileType.album)) {
            // Album only needs read storage before getFile runs.
            readStorageAuthCheck();
            return;
        }
    }


    /**
     * 相机权限检测
     */
    private void cameraAuthCheck() {
        // 有权限
        if (PermissionUtil.permissionWhetherAllowed(activity, PermissionUtil.CAMERA)) {
            // Already granted: continue the chain directly without registering a listener.
            writeStorageAuthCheck();
            return;
        }
        // 没有权限时，需要申请 摄像头 权限
        else {
            // The result arrives later through onRequestPermissionsResult, so the listener
            // registered below is in place by the time PermissionUtil.onResult calls it.
            PermissionUtil.req(activity, PermissionUtil.CAMERA);
        }


        // 自己的权限申请结果回调监听
        PermissionUtil.setOnResultListener(new PermissionUtil.ResultListener() {
            // On agreement the chain continues to the write storage step; refusal shows a toast
            // and ends the chain.
            @Override
            public void onAgree() {
                writeStorageAuthCheck();
            }

            @Override
            public void onRefuse() {
                ToastUtil.showShort(activity, getString(R.string.permission_tip_cameraAuthRejected));
            }
        });
    }

    /**
     * 写入存储卡权限检测
     */
    private void writeStorageAuthCheck() {
        // 有权限
        if (PermissionUtil.permissionWhetherAllowed(activity, PermissionUtil.STORAGE2)) {
            // Granted, so move on to the read storage step, the last check before getFile.
            readStorageAuthCheck();
            return;
        }
        // 没有权限时，需要申请 SD卡写入 权限
        else {
            // Same pattern as the camera step: request now, and the listener below continues on
            // agreement or toasts on refusal.
            PermissionUtil.req(activity, PermissionUtil.STORAGE2);
        }


        // 自己的权限申请结果回调监听
        PermissionUtil.setOnResultListener(new PermissionUtil.ResultListener() {
            @Override
            public void onAgree() {
                readStorageAuthCheck();
            }

            @Override
            public void onRefuse() {
                ToastUtil.showShort(activity, getString(R.string.permission_tip_writeStorageAuthRejected));
            }
        });
    }

    /**
     * 读取存储卡权限检测
     */
    private void readStorageAuthCheck() {
        // 有权限
        if (PermissionUtil.permissionWhetherAllowed(activity, PermissionUtil.STORAGE)) {
            // Last link of both chains; getFile decides camera or gallery by fileType again.
            getFile();
            return;
        }
        // 没有权限时，需要申请 SD卡读取 权限
        else {
            // Refusing here ends both chains with the read storage toast, so no picture is taken
            // or picked.
            PermissionUtil.req(activity, PermissionUtil.STORAGE);
        }


        // 自己的权限申请结果回调监听
        PermissionUtil.setOnResultListener(new PermissionUtil.ResultListener() {
            @Override
            public void onAgree() {
                getFile();
            }

            @Override
            public void onRefuse() {
                ToastUtil.showShort(activity, getString(R.string.permission_tip_readStorageAuthRejected));
            }
        });
    }



    /**
     * 权限请求回调方法
     *
     * @param requestCode  请求码
     * @param permissions  申请权限数组
     * @param grantResults 权限申请结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards results to PermissionUtil, which calls the listener set by the check that made
        // the request.
        PermissionUtil.onResult(requestCode, grantResults);
    }


    /**
     * 获取文件
     */
    private void getFile() {
        // 相机
        if (fileType.equals(FileTypeChooseActivity.FileType.camera)) {
            // Reached only after all needed permissions are granted, through one of the check
            // methods.
            takePictures();
            return;
        }


        // 相册
        if (fileType.equals(FileTypeChooseActivity.FileType.album)) {
            // Gallery pick; the result is handled by the getLocalImgReqCode branch of
            // onActivityResult.
            getLocalImg();
            return;
        }
    }


    /**
     * Launches the system camera to write a JPEG at a new path and remembers that path for
     * onActivityResult.
     */
    private void takePictures() {
        // 图片文件夹路径
        String picturesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/takePictures";
        // Android 11 及以上使用应用私有的图片目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 the path is built from the app's own external pictures directory
            // instead of the shared storage root.
            picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/takePictures";
        }

        // 1.判断sdCard是否存在,不存在给出提示
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Stops with a toast when external storage is not mounted, so no capture is attempted.
            ToastUtil.showShort(activity, getString(R.string.file_tip_phoneNotCamera));
            return;
        }


        // 2.利用 UUID 和随机数 生成文件名
        String randomNumber = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        // The UUID plus a random int make it unlikely that two captures use the same file name.
        String picName = UUID.randomUUID().toString();
        // 拼接所有 文件名
        String picFullName = picturesDir + picName + randomNumber + ".jpg";


        //3.开启一个activity去调用系统的照相机
        try {
            // Creating the File object only builds a path; the camera app writes the image to it.
            File        file   = new File(picFullName);
            Intent      intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 7.0 及以上需通过 FileProvider 提供 Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // The result arrives after this method returns, so saving the path in preferences
            // right after this call is still in time for the camera branch of onActivityResult to
            // read it.
            startActivityForResult(intent, takePicturesPageReqCode);

            // 记录拍照图片的保存路径
            SpUtil.spSave(activity, SpUtil.KeyName.ImageTemporaryPath, picFullName);
        } catch (Exception e) {
            // Any failure, such as the FileProvider rejecting the path, is only printed, and no
            // capture starts.
            e.printStackTrace();
        }
    }


    /**
     * 从本地选择图片
     */
    private void getLocalImg() {
        // 打开 本地相册 的隐式意图
        Intent intent = new Intent(Intent.ACTION_PICK);// 打开相册
        // 限制能用来  携带数据  的 文件类型
        intent.setType("image/*");
        // 处理结果返回由  本页面的 onActivityResult 处理
        startActivityForResult(intent, getLocalImgReqCode);
    }




    /****************************************************************************** 上传网络 ******************************************************************************/

    private void upImg(String imgLocalPath) {
        // Cleared first so a failed or pending upload leaves nothing for submit to send.
        netImgUrl = "";


        ll_loading.setVisibility(View.VISIBLE);
        // The compressed file, not the original, is uploaded and later shown in the preview.
        final String finalLocalPath = BitmapUtils.compressImageUpload(imgLocalPath);
        NetApi.uploadImg(finalLocalPath, new NetApi.UploadImgListener() {
            @Override
            public void ok(String imgUrl) {
                // The preview changes only after a successful upload, so the image shown matches
                // netImgUrl.
                Glide.with(PictureUtils.getGlideContext(activity)).load(finalLocalPath).into(iv_file_choose);
                netImgUrl = imgUrl;
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void fail() {
                // On failure the loading view is hidden and netImgUrl stays empty, so the user
                // must pick again.
                ll_loading.setVisibility(View.GONE);
            }
        });
    }




    /****************************************************************************** 网络请求 ******************************************************************************/


    /**
     * 提交反馈
     */
    private void submit() {
        // The user id comes from preferences; an empty value stops submit before the form fields
        // are checked.
        String userId       = SpUtil.spGet(activity, SpUtil.KeyName.userId, "");
        String phone = et_tel.getText().toString();
        String name=et_name.getText().toString();
        String content = et_feedbackContent.getText().toString();
        // The content type sent is the visible text of the selected tag, or an empty string when
        // the index is -1.
        String contentType = questionFeedbackTypeCheckItemIndex==-1?"":tv_questionFeedbackType_items.get(questionFeedbackTypeCheckItemIndex).getText().toString();
        String inputCode=et_code.getText().toString();
        // A missing code becomes an empty string so the equals check below has a value to compare
        // against.
        if(TextUtils.isEmpty(code)){
            code="";
        }


        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showShort(activity, getString(R.string.opinionFeedback_tip_userId_is_null));
            return;
        }
        // All six values must be non-empty, including the uploaded image URL and the typed code.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name) || TextUtils.isEmpty(content) || TextUtils.isEmpty(contentType) || TextUtils.isEmpty(netImgUrl) || TextUtils.isEmpty(inputCode)) {
            ToastUtil.showShort(activity, getString(R.string.opinionFeedback_tip_incomplete_info));
            return;
        }
        // Because inputCode is non-empty at this point, it can never equal an empty code; e.g.
        // with no successful code request, any typed code fails here.
        if(!inputCode.equals(code)){
            ToastUtil.showShort(activity, getString(R.string.code_tip_code_is_fail));
            return;
        }




        // Field names here are the request's parameter keys; the typed code is sent as verCode.
        HashMap<String, String> param = new HashMap<>();

        param.put("userId", userId);
        param.put("phone", phone);
        param.put("name", name);
        param.put("content", content);
        param.put("contentType", contentType);
        param.put("img", netImgUrl);
        param.put("verCode", inputCode);//验证码交给服务端校验


        LogUtils.print_e("网络请求", "opinionFeedback.param=" + new Gson().toJson(param));
        // Nothing here prevents a second tap from sending another request while one is in flight.
        NetApi.opinionFeedback(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.print_e("网络请求", "opinionFeedback.ok=" + (TextUtils.isEmpty(result) ? "" : result));
                ToastUtil.showShort(activity, getString(R.string.opinionFeedback_tip_submit_ok));
                // Closes the page only on success; on failure the form stays filled so the user
                // can retry.
                finish();
            }

            @Override
            public void onFault(String err) {
                LogUtils.print_e("网络请求", "opinionFeedback.err=" + (TextUtils.isEmpty(err) ? "" : err));
                // The error toast uses the application context rather than the activity.
                ToastUtil.showShort(MyApplication.context, TextUtils.isEmpty(err) ? "" : err);
            }
        }));
    }
}
