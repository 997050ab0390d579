/*
 * Looks up one appointment record from a typed query and shows its details in a result grid. A
 * click on the search button validates the trimmed input, shows a blocking progress dialog and
 * runs NetWorkApi.SearchVisit on a Task. On success bindData fills the text views and fades the
 * grid in; on failure a toast carries the server's message and the grid fades out. The widget
 * fields are bound by ButterKnife when the view is inflated, so searchData and the fade helpers
 * depend on onCreateView having run first.
 */
package com.velteto.accompanying.ui.fragment;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.accompanying.R;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.utils.StringUtils;

/**
 * The fragment for searching appointment record
 */
public class FragmentAppointmentRecord extends Fragment {
    /**
     * Every annotated field stays null until ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.result_layout)
    GridLayout result_layout;
    @InjectView(R.id.search_btn)
    Button searchBtn;
    @InjectView(R.id.search_edit)
    EditText searchEdit;

    @InjectView(R.id.yyr)
    TextView  yyr;//预约人
    @InjectView(R.id.phone)
    TextView  phone;//预约人电话
    @InjectView(R.id.NO)
    TextView  NO;//预约人身份证号
    @InjectView(R.id.address)
    TextView  address;//预约人住址
    @InjectView(R.id.visit_city)
    TextView  visit_city;//参访地
    @InjectView(R.id.visitor_num)
    TextView  visitor_num;//参访人数
    @InjectView(R.id.team_leader)
    TextView  team_leader;//参访团带队领导
    @InjectView(R.id.team_leader_phone)
    TextView  team_leader_phone;//参访团带队电话
    @InjectView(R.id.date)
    TextView  date;//预约时间
    @InjectView(R.id.result)
    TextView  result;//参访结果
    @InjectView(R.id.reason)
    TextView  reason;//参访取消原因
    @InjectView(R.id.reason_lable)
    TextView  reason_lable;//参访取消原因标签


    public static FragmentAppointmentRecord getInstance() {
        return new FragmentAppointmentRecord();
    }

    @OnClick(R.id.search_btn)
    void clickSearch() {
        searchData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adapter_visit, container, false);
        // Injection has to follow inflation, because each annotated id is looked up inside this
        // view. The same call attaches the click handler to the search button.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void searchData() {
        // Trimming turns input made only of spaces into an empty string before the emptiness check
        // runs.
        final String input = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(input)) {
            // Returning here means no dialog is shown and no request is sent for an empty query.
            Toast.makeText(getActivity(), "查询条件不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("查询中...");
        // Because the dialog is not cancelable, the user cannot dismiss it; only onPostExecute
        // closes it once the search finishes.
        dialog.setCancelable(false);
        dialog.show();
        // input and dialog are final so that the anonymous Task can read them from its callbacks.
        new Task(null) {

            @Override
            protected Result doInBackground(Void... params) {
                return NetWorkApi.SearchVisit(input);
            }

            @Override
            protected void onPostExecute(Result result) {
                // The dialog is dismissed before the branch, so a failed search also unblocks the
                // screen.
                dialog.dismiss();
                if (result.bSuccess) {
                    bindData(result);
                } else {
                    Toast.makeText(getActivity(), result.strMsg, Toast.LENGTH_SHORT).show();
                    // On failure the grid is faded out rather than cleared, so its text views keep
                    // the previous record's values while hidden.
                    hidenResultLayout();
                }
            }
        }.execute();

    }

    /**
     * Fills every result field from record. The cancel-reason row and its label are shown only
     * when status is exactly "3" (refused) and hidden otherwise.
     */
    private void bindData(Result record) {
        yyr.setText(record.bookMan);//预约人
        phone.setText(record.manPhone);//预约人电话
        NO.setText(record.userId);//预约人身份证号
        address.setText(record.address);//预约人住址
        visit_city.setText(record.visitArea);//参访地
        visitor_num.setText(record.num);//参访人数
        team_leader.setText(record.leadName);//参访团带队领导
        team_leader_phone.setText(record.leadPhone);//参访团带队电话
        date.setText(record.visitDate);//预约时间
        result.setText(record.statusDesc);//参访结果
        if(record.status!=null&&record.status.equals("3")){
            reason_lable.setVisibility(View.VISIBLE);
            reason.setVisibility(View.VISIBLE);
            reason.setText(record.getReason());//参访取消原因
        }else {
            reason_lable.setVisibility(View.GONE);
            reason.setVisibility(View.GONE);
        }
        // This runs only after every field is set, so the grid fades in already showing the new
        // record.
        showResultLayout();
    }

    /**
     * Clearing the listener matters here. The view's animator keeps the listener that
     * showResultLayout set, and that listener's onAnimationEnd would otherwise fade the grid
     * straight back to full opacity.
     */
    private void hidenResultLayout() {
        result_layout.animate()
                .setListener(null)
                .alpha(0)
                .setDuration(300)
                .start();
    }

    /**
     * Cancelling first stops any running fade, so getAlpha reads a settled value. From alpha 0 the
     * grid just fades in over 300 ms. From any other alpha, for example 1 after an earlier search,
     * it fades out to 0 and then back to 1, a 600 ms blink that marks the new result.
     */
    private void showResultLayout() {
        result_layout.animate()
                .cancel();
        if (result_layout.getAlpha() == 0) {
            result_layout.animate()
                    .alpha(1)
                    .setDuration(300)
                    .start();
        } else {
            result_layout.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is cleared before this fade-in, so the end of the
                            // fade-in does not call this callback again.
                            result_layout.animate()
                                    .setListener(null)
                                    .alpha(1)
                                    .setDuration(300)
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }
}
