/*
 * Shows a form for submitting video details: on load it fetches the video categories and fills the
 * flow layout with toggleable tags, each carrying its ClassifyEntity as the view tag. Text
 * watchers keep the name clear icon and the intro counter in step with typing. onViewClicked
 * routes taps to the paired yes/no selectors, to field clearing, or to save. save checks the
 * fields in order and stops at the first missing one with a toast; when all are filled it disables
 * the confirm button and posts the form, re-enabling the button only on error, while success
 * closes the screen. getClassifies reads the selection back from the layout's children, so it
 * depends on updateClassifyTag having stored entities as tags.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.widgets.CustomFlowLayout;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class VideoUploadActivity extends BaseStateLoadingActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_clear_name)
    ImageView imgClearName;
    @BindView(R.id.cfl_classify)
    CustomFlowLayout cflClassify;
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.tv_intro_number)
    TextView tvIntroNumber;
    @BindView(R.id.tv_self_yes)
    TextView tvSelfYes;
    @BindView(R.id.tv_self_no)
    TextView tvSelfNo;
    @BindView(R.id.tv_impower_yes)
    TextView tvImpowerYes;
    @BindView(R.id.tv_impower_no)
    TextView tvImpowerNo;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;
    @BindView(R.id.img_delete)
    ImageView imgDelete;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_upload;
    }

    @Override
    protected String getTitleText() {
        return "上传视频";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is taken out of the layout (GONE) while the name is empty and
                // appears as soon as any character is typed.
                imgClearName.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        etIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 150, so 12 characters gives "12/150";
                // this watcher only displays the number and does not cut text beyond it.
                tvIntroNumber.setText(String.format("%s/150", s.length()));
                // Unlike the name clear icon, this uses INVISIBLE, so the hidden delete icon still
                // keeps its space in the layout.
                imgDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void loadData() {
        // Requests the categories of the VIDEO kind, passing the enum constant's name as the
        // string; the loading state stays until one of the callbacks calls loadingComplete.
        NetService.getInstance().classifies(Constants.ClassifyEnum.VIDEO.name())
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<List<ClassifyEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failed request shows the error text and switches the screen to its error state
                // instead of the form.
                showToast(ex.getDisplayMessage());
                loadingComplete(StateTip.ERROR);
            }

            @Override
            public void onResultNext(List<ClassifyEntity> data) {
                if (CommonUtil.isEmpty(data)) {
                    // An empty category list counts as a failure, not an empty form. The throw
                    // happens before loadingComplete(StateTip.CONTENT), so the content state is
                    // never shown with no tags.
                    throw new ResultException(9001, "返回参数异常");
                }
                loadingComplete(StateTip.CONTENT);
                updateClassifyTag(cflClassify, data);
            }
        });
    }

    private void updateClassifyTag(CustomFlowLayout layout, List<ClassifyEntity> data) {
        // Clearing first means a reload replaces the tags instead of appending duplicates, and it
        // also drops any earlier selection.
        layout.removeAllViews();
        for (ClassifyEntity entity : data) {
            // Inflated with attachToRoot false so the flow layout supplies the layout params, then
            // added explicitly on the next line.
            TextView classifyView = (TextView) LayoutInflater.from(this).inflate(R.layout.fragment_video_upload_classicy, layout, false);
            layout.addView(classifyView);
            classifyView.setText(entity.getClassifyName());
            // Storing the entity as the tag is what lets getClassifies map the selected views back
            // to categories.
            classifyView.setTag(entity);
            // Each tag toggles on its own, so any number of categories can be selected at once.
            classifyView.setOnClickListener(v -> v.setSelected(!v.isSelected()));
        }
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @OnClick({R.id.img_clear_name, R.id.tv_self_yes, R.id.tv_self_no, R.id.tv_impower_yes,
            R.id.tv_impower_no, R.id.tv_ensure, R.id.img_delete})
    public void onViewClicked(View view) {
        // When beFastClick returns true the tap is dropped before any branch runs.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_clear_name:
                etName.setText("");
                // After clearing, the text length is 0, so this puts the cursor at the start of
                // the empty field.
                etName.setSelection(etName.getText().length());
                break;
            case R.id.tv_self_yes:
                // Each yes/no pair stays mutually exclusive by clearing the other side before
                // selecting this one; until the first tap neither side is selected, which save
                // treats as missing.
                tvSelfNo.setSelected(false);
                tvSelfYes.setSelected(true);
                break;
            case R.id.tv_self_no:
                tvSelfYes.setSelected(false);
                tvSelfNo.setSelected(true);
                break;
            case R.id.tv_impower_yes:
                tvImpowerNo.setSelected(false);
                tvImpowerYes.setSelected(true);
                break;
            case R.id.tv_impower_no:
                tvImpowerYes.setSelected(false);
                tvImpowerNo.setSelected(true);
                break;
            case R.id.tv_ensure:
                save();
                break;
            case R.id.img_delete:
                etIntro.setText("");
                break;
            default:
                break;
        }
    }

    private void save() {
        // The checks run in form order and return at the first failure, so only one toast shows
        // per tap; the name and intro messages reuse the fields' hint text.
        if (CommonUtil.editTextIsEmpty(etName)) {
            showToast(etName.getHint().toString());
            return;
        }
        List<ClassifyEntity> classifies = getClassifies(cflClassify);
        if (CommonUtil.isEmpty(classifies)) {
            showToast("请选择内容分类");
            return;
        }
        if (CommonUtil.editTextIsEmpty(etIntro)) {
            showToast(etIntro.getHint().toString());
            return;
        }
        // Only the case where neither side is selected fails, since the click handler never leaves
        // both selected.
        if (!tvSelfYes.isSelected() && !tvSelfNo.isSelected()) {
            showToast("请选择视频作者");
            return;
        }
        if (!tvImpowerYes.isSelected() && !tvImpowerNo.isSelected()) {
            showToast("请选择授权许可");
            return;
        }
        // The confirm button is disabled while the request is pending so a second tap cannot
        // submit again; only onResultError turns it back on.
        showProgressDialog(R.string.wait);
        tvEnsure.setEnabled(false);
        // Categories are joined into one string by CommonUtil; authorship is sent as "SELF" or
        // "NOTSELF" and permission as a boolean taken from the yes selector, relying on the checks
        // above that one side of each pair is selected.
        NetService.getInstance().videoUploading(CommonUtil.getEditText(etName),
                CommonUtil.joinListToString(classifies), CommonUtil.getEditText(etIntro),
                tvSelfYes.isSelected() ? "SELF" : "NOTSELF", tvImpowerYes.isSelected()
        ).compose(bindLifeCycle()).subscribe(new CustomApiCallback<JsonElement>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                hideProgress();
                tvEnsure.setEnabled(true);
            }

            @Override
            protected void onResultNext(JsonElement data) {
                showToast("提交成功");
                hideProgress();
                // The button stays disabled on success because the activity finishes right after.
                finish();
            }
        });
    }

    private List<ClassifyEntity> getClassifies(CustomFlowLayout flowLayout) {
        // Children are walked in layout order, so the result keeps the order in which the
        // categories arrived; a selected view without a ClassifyEntity tag is skipped.
        List<ClassifyEntity> classifies = new ArrayList<>();
        int childCount = flowLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = flowLayout.getChildAt(i);
            if (view.isSelected()) {
                Object tag = view.getTag();
                if (tag instanceof ClassifyEntity) {
                    classifies.add((ClassifyEntity) tag);
                }
            }
        }
        return classifies;
    }
}
