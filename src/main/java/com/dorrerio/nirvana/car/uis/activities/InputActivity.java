/*
 * Lets the user enter or edit one text value and returns it to the caller as an activity result.
 * Callers pass an InputEntity under "value_1", and may add an allow-empty flag under "value_2" and
 * a pass-through tag under "value_7". getTitleText reads these extras, and initViews then sets up
 * the edit box from them. On confirm, the text goes back under "value_1" and the tag under
 * "value_2".
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.InputEntity;
import com.dorrerio.nirvana.car.uis.widgets.DecimalDigitsInputFilter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

public class InputActivity extends BaseSwipeBackActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.pre_v_right)
    TextView preVRight;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Only assigned in getTitleText; initViews dereferences it, so it depends on getTitleText
     * having already run.
     */
    private InputEntity entity;
    /**
     * When false, confirming with empty input shows a toast and returns nothing.
     */
    private boolean allowNone;

    /**
     * A null entity starts nothing, so no result ever comes back for this request code.
     */
    public static void start(BaseActivity baseActivity, int requestCode, InputEntity entity, boolean allowNull) {
        if (entity == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", entity);
        bundle.putBoolean("value_2", allowNull);
        baseActivity.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    public static void start(BaseActivity baseActivity, int requestCode, InputEntity entity) {
        if (entity == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", entity);
        baseActivity.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    public static void start(BaseActivity baseActivity, int requestCode, int inputType, int maxLength, String title, String text, String tips, int lines) {
        Bundle bundle = new Bundle();
        // The hint is "请输入" followed by the title; the allow-empty flag is not set, so it reads as
        // false.
        bundle.putParcelable("value_1", new InputEntity(inputType, maxLength, title, text, tips, String.format("请输入%s", title), lines));
        baseActivity.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    public static void startWithTag(BaseActivity baseActivity, int requestCode, int inputType, int maxLength, String title, String tips, int lines, String tag) {
        startWithTag(baseActivity, requestCode, inputType, maxLength, title, tips, lines, tag, false);
    }

    public static void startWithTag(BaseActivity baseActivity, int requestCode, int inputType, int maxLength, String title, String tips, int lines,
                                    String tag, boolean allowNull) {
        Bundle bundle = new Bundle();
        // Starts with no preset text; the tag comes back unchanged as "value_2", so the caller can
        // tell which field the result belongs to.
        bundle.putParcelable("value_1", new InputEntity(inputType, maxLength, title, null, tips, String.format("请输入%s", title), lines));
        bundle.putBoolean("value_2", allowNull);
        bundle.putString("value_7", tag);
        baseActivity.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_input;
    }

    @Override
    protected String getTitleText() {
        entity = getIntent().getParcelableExtra("value_1");
        allowNone = getIntent().getBooleanExtra("value_2", false);
        return entity.getTitle();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the exact combination TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL counts as
        // decimal input. Any other type gets a plain length cap, where a max length of 0 or less
        // means no cap.
        if (entity.getInputType() != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(entity.getMaxLength() <= 0 ? Integer.MAX_VALUE : entity.getMaxLength())});
        } else {
            // Decimal input is capped at 10 characters: a max length of 6 stays 6, while 0 or 15
            // both become 10.
            etContent.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1),
                    new InputFilter.LengthFilter(entity.getMaxLength() > 0 && entity.getMaxLength() <= 10 ? entity.getMaxLength() : 10)});
        }
        if (TextUtils.isEmpty(entity.getTips())) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(entity.getTips());
        }
        etContent.setHint(entity.getHint());
        etContent.setText(entity.getText() == null ? "" : entity.getText());
        // A bare TYPE_TEXT_FLAG_MULTI_LINE is not applied, so the layout's own input type stays in
        // place.
        if (entity.getInputType() != InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            etContent.setInputType(entity.getInputType());
        }
        // A showLines of Integer.MAX_VALUE means the box stretches to its parent's height and the
        // divider is hidden. Any other value sets a minimum line count of at least 1, so 0 or -3
        // both give 1.
        if (entity.getShowLines() != Integer.MAX_VALUE) {
            etContent.setMinLines(Math.max(entity.getShowLines(), 1));
        } else {
            ViewGroup.LayoutParams layoutParams = etContent.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                etContent.setLayoutParams(layoutParams);
            }
            vDivider.setVisibility(View.GONE);
        }
        // Moves the cursor to the end of any preset text.
        etContent.setSelection(etContent.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        etContent.requestFocus();
    }

    @OnClick({R.id.pre_v_right, R.id.img_clear})
    public void onViewClicked(View view) {
        if (beFastClick()) return;

        switch (view.getId()) {
            case R.id.pre_v_right:
                // With allowNone true, an empty string can be returned as the result.
                if (!allowNone && TextUtils.isEmpty(CommonUtil.getEditText(etContent))) {
                    showToast("还没有输入任何内容");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("value_1", etContent.getText().toString());
                // Echoes the tag given to startWithTag; it is null when the screen was started any
                // other way.
                intent.putExtra("value_2", getIntent().getStringExtra("value_7"));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.img_clear:
                etContent.setText("");
                etContent.setSelection(etContent.getText().length());
                break;
        }
    }
}
