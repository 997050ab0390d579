/*
 * Drives an appointment form. Each row opens an input, address or city activity for a result, a
 * dialog fills the date, and a gallery picker supplies one photo shown in a grid. Request codes 11
 * to 18 tie each launched activity to the field that onActivityResult fills. Phone numbers are
 * re-prompted until valid, and the ID number is checked against the server before it is shown.
 * onViewCreated configures the gallery, builds the photo list and adapter, and loads the visit
 * areas and upload URL in the background. submit validates the fields in order, then on a
 * background Task uploads the photos and sends the appointment, clearing the form on success.
 */
package com.velteto.accompanying.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.accompanying.R;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.AreaCity;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.ui.InputActivity;
import com.velteto.accompanying.ui.SelectAddressActivity;
import com.velteto.accompanying.ui.SelectCityActivity;
import com.velteto.accompanying.utils.StringUtils;
import com.velteto.accompanying.utils.photo.ChoosePhotoListAdapter;
import com.velteto.accompanying.utils.photo.CoreConfig;
import com.velteto.accompanying.utils.photo.FunctionConfig;
import com.velteto.accompanying.utils.photo.GalleryFinal;
import com.velteto.accompanying.utils.photo.GlideImageLoader;
import com.velteto.accompanying.utils.photo.GlidePauseOnScrollListener;
import com.velteto.accompanying.utils.photo.PhotoPreviewActivity;
import com.velteto.accompanying.utils.photo.modle.PhotoInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentAppointment extends Fragment {
    /**
     * These fields are filled by the generated injector in onCreateView and nulled by its reset,
     * so they must stay non-private.
     */
    @InjectView(R.id.yyr)
    TextView yyr;// 预约人
    @InjectView(R.id.phone)
    TextView phone;// 手机号
    @InjectView(R.id.NO)
    TextView NO;// 编号
    @InjectView(R.id.address)
    TextView address;// 所属地区
    @InjectView(R.id.visit_city)
    TextView visit_city;// 参观城市
    @InjectView(R.id.visitor_num)
    TextView visitor_num;// 参观人数
    @InjectView(R.id.team_leader)
    TextView team_leader;// 带队人
    @InjectView(R.id.team_leader_phone)
    TextView team_leader_phone;// 带队人手机
    @InjectView(R.id.date)
    TextView date;// 预约时间
    @InjectView(R.id.lv_photo)
    GridView lv_photo;
    /**
     * The same list object is passed to the adapter, the preview activity and uploadImage. It is
     * changed in place with clear and addAll rather than replaced.
     */
    private ArrayList<PhotoInfo> mPhotoList;
    private ChoosePhotoListAdapter choosePhotoListAdapter;

    /**
     * Server upload endpoint, filled by initVisitCity; it stays empty until that call succeeds.
     */
    private String uploadurl = "";
    /**
     * One progress dialog, reused by every background task.
     */
    private ProgressDialog dialog;
    private PopupMenu popupMenu;
    /**
     * Visit areas from the server. While this is null, getNewVisitCityValue returns an empty id
     * and checkInput rejects the form.
     */
    private ArrayList<AreaCity> areaList;

    @OnClick(R.id.yyr_layout)
    void yyrOnclick() {
        // The arguments are hint, line count, keyboard type, current field, maximum length and
        // request code. Code 11 must match the case in onActivityResult that writes back to yyr.
        startInputAct("请输入预约人", 1, InputType.TYPE_CLASS_TEXT, yyr, 8, 11);
    }

    @OnClick(R.id.phone_layout)
    void phoneOnclick() {
        startInputAct("请输入手机号", 1, InputType.TYPE_CLASS_PHONE, phone, 11, 12);
    }

    @OnClick(R.id.NO_layout)
    void NOOnclick() {
        // Code 13 does not write the text directly: onActivityResult sends it to valiteUser first.
        startInputAct("请输入编号", 1, InputType.TYPE_CLASS_NUMBER, NO, 10, 13);
    }

    @OnClick(R.id.address_layout)
    void addressOnclick() {
        startAddressAct(14);

    }

    @OnClick(R.id.visit_city_layout)
    void visit_cityOnclick() {
        // SelectCityActivity receives areaList, which is still null if initVisitCity has not yet
        // succeeded.
        startSelectCity(15);
    }

    @OnClick(R.id.visitor_num_layout)
    void visitor_numOnclick() {
        startInputAct("请输入参观人数", 1, InputType.TYPE_CLASS_NUMBER, visitor_num, 10, 16);
    }

    @OnClick(R.id.team_leader_layout)
    void team_leaderOnclick() {
        startInputAct("请输入带队人", 1, InputType.TYPE_CLASS_TEXT, team_leader, 16, 17);
    }

    @OnClick(R.id.team_leader_phone_layout)
    void team_leader_phoneOnclick() {
        startInputAct("请输入带队人手机号", 1, InputType.TYPE_CLASS_PHONE, team_leader_phone, 11, 18);
    }

    @OnClick(R.id.date_layout)
    void dateOnclick() {
        selectDate();
    }

    @OnClick(R.id.subbmit)
    void subbmitOnclick() {
        submit();
    }

    /**
     * Shared gallery options. initConfig sets the fixed flags once, and select_layout sets the max
     * size and current selection before each opening.
     */
    public FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    @OnClick(R.id.select_layout)
    void select_layout() {
        // Caps the picker at one image and passes the current photos as the selection.
        functionConfigBuilder.setMutiSelectMaxSize(1);
        functionConfigBuilder.setSelected(mPhotoList);
        /**
         * 多选
         */
        GalleryFinal.openGalleryMuti(1, functionConfigBuilder.build(), mOnHanlderResultCallback);

    }

    /**
     * GalleryFinal.init receives the image loader and base options here. onViewCreated calls this
     * before anything else, so it runs before select_layout can open the gallery.
     */
    protected void initConfig() {
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCrop(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(false);
        functionConfigBuilder.setEnablePreview(true);
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), new GlideImageLoader())
                .setFunctionConfig(functionConfigBuilder.build())
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .setNoAnimcation(true)// 关闭动画效果
                .build();
        GalleryFinal.init(coreConfig);// 初始化
    }

    /**
     * On success, the picker's list replaces mPhotoList's contents and the grid is refreshed. A
     * null result or any failure leaves the current photos untouched.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                choosePhotoListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    // 实例化类
    public static FragmentAppointment getInstance() {
        return new FragmentAppointment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without a parent; ButterKnife.inject then runs the generated injector to fill
        // the view fields and click handlers.
        View v = inflater.inflate(R.layout.fragment_appointment, null);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. The gallery config comes first, and mPhotoList must exist before the
        // adapter uses it. The popup menu anchors on visit_city, which is set only after
        // injection.
        initConfig();
        mPhotoList = new ArrayList<>();
        choosePhotoListAdapter = new ChoosePhotoListAdapter(getActivity(), mPhotoList);
        lv_photo.setAdapter(choosePhotoListAdapter);
        lv_photo.setOnItemClickListener(onItemClickListener);
        popupMenu = new PopupMenu(getActivity(), visit_city);
        // Starts the background load of areas and upload URL behind a non-cancellable progress
        // dialog.
        initVisitCity();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The preview opens on the tapped photo and receives the whole list and the grid
            // position.
            Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
            intent.putExtra("photo_list", mPhotoList);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        }
    };


    private void startAddressAct(int requestCode) {
        Intent i = new Intent(getActivity(), SelectAddressActivity.class);
        startActivityForResult(i, requestCode);
    }

    private void startSelectCity(int requestCode) {
        Intent i = new Intent(getActivity(), SelectCityActivity.class);
        i.putParcelableArrayListExtra("areaList", areaList);
        startActivityForResult(i, requestCode);
    }

    /**
     * Prefills the input screen with the field's current trimmed text. The entered text comes back
     * to onActivityResult in the data extra, under the same request code.
     */
    private void startInputAct(String hint, int lines, int inputType,
                               TextView value, int maxLength, int requestCode) {
        Intent i = new Intent(getActivity(), InputActivity.class);
        i.putExtra("input", value.getText().toString().trim());
        i.putExtra("hint", hint);
        i.putExtra("lines", lines);
        i.putExtra("inputType", inputType);
        i.putExtra("maxLength", maxLength);
        startActivityForResult(i, requestCode);
    }

    /**
     * This variant takes raw text and is used to reopen the input with a rejected phone number
     * still in it.
     */
    private void startInputAct(String hint, int lines, int inputType,
                               String value, int maxLength, int requestCode) {
        Intent i = new Intent(getActivity(), InputActivity.class);
        i.putExtra("input", value);
        i.putExtra("hint", hint);
        i.putExtra("lines", lines);
        i.putExtra("inputType", inputType);
        i.putExtra("maxLength", maxLength);
        startActivityForResult(i, requestCode);
    }

    private void selectDate() {
        // The dialog opens on the current date from the device calendar.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months start at zero, so one is added. Month and day below ten get a
                // leading zero: month index 2 and day 5 give -03-05 after the year.
                date.setText(year
                        + "-"
                        + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
                        : monthOfYear + 1)
                        + "-"
                        + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE))
                .show();
    }

    private String getVisitCityValue() {
        MenuItem menuItem = (MenuItem) visit_city.getTag();
        return String.valueOf(menuItem.getItemId());
    }

    /**
     * Menu item ids come from Integer.parseInt of each areaId, so a non-numeric id throws
     * NumberFormatException. An empty or null list is replaced by two fixed entries.
     */
    private void bindSelectCity(List<AreaCity> areaList) {
        if (areaList == null || areaList.isEmpty()) {
            areaList = new ArrayList<>();
            areaList.add(new AreaCity("1", "北京"));
            areaList.add(new AreaCity("2", "上海"));
        }
        for (AreaCity city : areaList) {
            popupMenu.getMenu().add(1, Integer.parseInt(city.areaId),
                    0, city.areaName);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen MenuItem is stored as the view's tag, and getVisitCityValue reads its
                // id back from there.
                visit_city.setTag(item);
                visit_city.setText(item.getTitle());
                return false;
            }
        });
    }

    private void showSelectCity() {
        if (popupMenu != null) {
            popupMenu.show();
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first empty one, showing only its message.
     * The visit city counts as empty unless its displayed name matches an entry in areaList.
     */
    private boolean checkInput() {
        boolean result = false;
        if (StringUtils.isEmpty(yyr.getText().toString().trim())) {
            showToast("请输入预约人名字");
        } else if (StringUtils.isEmpty(phone.getText().toString().trim())) {
            showToast("请输入预约人电话");
        } else if (StringUtils.isEmpty(NO.getText().toString().trim())) {
            showToast("请输入编号");
        } else if (StringUtils.isEmpty(address.getText().toString().trim())) {
            showToast("请输入所属区域");
        } else if (StringUtils.isEmpty(getNewVisitCityValue())) {
            showToast("请选择参观地点");
        } else if (StringUtils.isEmpty(visitor_num.getText().toString().trim())) {
            showToast("请输入参观人数");
        } else if (StringUtils.isEmpty(team_leader.getText().toString().trim())) {
            showToast("请输入带队人名字");
        } else if (StringUtils
                .isEmpty(team_leader_phone.getText().toString().trim())) {
            showToast("请输入带队人电话");
        } else if (StringUtils.isEmpty(date.getText().toString().trim())) {
            showToast("请选择预约时间");
        } else if (mPhotoList== null || mPhotoList.isEmpty()) {
            showToast("请上传担保书");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Runs on the Task's background thread. A photo that fails to decode aborts the whole call
     * with null, while a failed upload is only skipped. Successful upload messages are joined with
     * commas, so two successes returning a and b give a,b once the trailing comma is removed.
     */
    private String uploadImage() {
        StringBuilder sb = new StringBuilder();
        for(PhotoInfo info:mPhotoList){
            Bitmap bitmap = BitmapFactory.decodeFile(info.getPhotoPath());
            if (bitmap == null) {
                return null;
            }
            Result result = NetWorkApi.FileUploadImageAndroid(uploadurl, compress(bitmap));
            if(result.bSuccess){
                sb.append(result.strMsg).append(",");
            }
        }
        // 没有任何图片上传成功
        if (sb.length() == 0) {
            return null;
        }
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }

    /**
     * Maps the displayed city name back to its areaId by exact match; with no match the result is
     * the empty string.
     */
    private String getNewVisitCityValue() {
        String value = "";
        if (areaList == null) {
            return value;
        }
        String name = this.visit_city.getText().toString().trim();
        for (AreaCity city : areaList) {
            if (name.equals(city.areaName)) {
                value = city.areaId;
                break;
            }
        }
        return value;
    }

    /**
     * Field values are read into finals on the UI thread before the Task starts, so the background
     * work uses only these strings and mPhotoList.
     */
    private void submit() {
        if (checkInput()) {
            final String strBookMan = yyr.getText().toString().trim();
            final String strManPhone = phone.getText().toString().trim();
            final String strUserId = NO.getText().toString().trim();
            final String strAddress = address.getText().toString().trim();
            final String strVisitArea = getNewVisitCityValue();
            final String strNum = visitor_num.getText().toString().trim();
            final String strLeadName = team_leader.getText().toString().trim();
            final String strLeadPhone = team_leader_phone.getText().toString()
                    .trim();
            final String strVisitDate = date.getText().toString().trim();
            showProgressDialog("正在提交...");
            new Task(null) {
                @Override
                protected Result doInBackground(Void... params) {
                    // A null here means no photo was uploaded. In that case AddVisit is never
                    // called, and the error result goes to onPostExecute.
                    String upLoadResult = uploadImage();
                    if (upLoadResult == null) {
                        return new Result(false, "担保书上传失败");
                    }
                    return NetWorkApi.AddVisit(strBookMan, strManPhone,
                            strUserId, strAddress, strVisitArea, strNum,
                            strLeadName, strLeadPhone, strVisitDate,
                            upLoadResult);
                }

                protected void onPostExecute(Result result) {
                    // UI work, including dismissing the dialog, happens only while the hosting
                    // activity exists and is not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissDialog();
                        if (result.bSuccess) {
                            showToast(result.strMsg);
                            // The form is reset only on success; on failure the entered values
                            // stay for another attempt.
                            cleanData();
                        } else {
                            showToast(result.strMsg);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Clears every text field and the photo list; the visit_city tag and areaList are left as they
     * are.
     */
    private void cleanData() {
        yyr.setText("");
        phone.setText("");
        NO.setText("");
        address.setText("");
        visit_city.setText("");
        visitor_num.setText("");
        team_leader.setText("");
        team_leader_phone.setText("");
        date.setText("");
        mPhotoList.clear();
        choosePhotoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input leaves the field unchanged, and data is read only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String value = data.getStringExtra("data");
        switch (requestCode) {
            case 11:
                yyr.setText(value);
                break;
            case 12:
                // An invalid phone number reopens the same input with the rejected value and the
                // same code. The user stays in this loop until a valid number is entered or the
                // input is cancelled.
                if (isPhone(value)) {
                    phone.setText(value);
                } else {
                    showToast("手机号格式错误");
                    startInputAct("请输入手机号", 1,
                            InputType.TYPE_CLASS_PHONE, value, 11, 12);
                }
                break;
            case 13:
                // The number is shown only after the server accepts it in valiteUser.
                valiteUser(value);
                break;
            case 14:
                address.setText(value);
                break;
            case 15:
                visit_city.setText(value);
                break;
            case 16:
                visitor_num.setText(value);
                break;
            case 17:
                team_leader.setText(value);
                break;
            case 18:
                if (isPhone(value)) {
                    team_leader_phone.setText(value);
                } else {
                    showToast("手机号格式错误");
                    startInputAct("请输入手机号", 1,
                            InputType.TYPE_CLASS_PHONE, value, 11, 18);
                }
                break;
        }
    }

    /**
     * First encodes at JPEG quality 50. While the bytes exceed 1048576 (1 MiB), it re-encodes
     * starting at quality 100 and lowers the quality by 10 on each pass. The final bytes are
     * returned as Base64 text.
     */
    private String compress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 质量压缩50
        // 判断图片是否大于1M，如果大于1M, 继续压缩
        int options = 100;
        while (baos.toByteArray().length > 1048576) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void initVisitCity() {
        showProgressDialog("正在初始化...");
        new Task(null) {
            @Override
            protected Result doInBackground(Void... params) {
                return NetWorkApi.GetVisitArea();
            }

            protected void onPostExecute(Result result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    if (result.bSuccess) {
                        // Both values feed later steps: uploadurl is used by uploadImage, and
                        // areaList by the city picker and getNewVisitCityValue.
                        uploadurl = result.uploadurl;
                        areaList = result.areaList;
                    } else {
                        showToast(result.strMsg);
                    }
                }
            }
        }.execute();
    }

    /**
     * NO is set only when the server approves the ID. On failure the previous value stays and the
     * server message is shown.
     */
    private void valiteUser(final String strUserId) {
        showProgressDialog("正在验证...");
        new Task(null) {
            @Override
            protected Result doInBackground(Void... params) {
                return NetWorkApi.ValiteUser(strUserId);
            }

            protected void onPostExecute(Result result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    if (result.bSuccess) {
                        NO.setText(strUserId);
                    } else {
                        showToast(result.strMsg);
                    }
                }
            }
        }.execute();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. The user cannot cancel it, so it
     * stays until a task's onPostExecute dismisses it.
     */
    private void showProgressDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A valid number is exactly 11 characters that StringUtils.isNumeric accepts.
     */
    private boolean isPhone(String data) {
        return data.length() == 11 && StringUtils.isNumeric(data);
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
