package com.dorrerio.nirvana.car.uis.activities.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.others.OnParamsChangeInterface;
import com.dorrerio.nirvana.car.uis.fragments.homepage.SearchHistoryFragment;
import com.dorrerio.nirvana.car.uis.fragments.homepage.SearchResultFragment;
import com.dorrerio.nirvana.car.utils.KeyBoardUtils;
import com.dorrerio.nirvana.car.utils.SearchDBUtils;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import io.reactivex.schedulers.Schedulers;

/**
 * The search screen. It opens on the search history; a keyword (typed, or a tapped history tag)
 * is saved to the history and shown in the result tabs, starting on the tab of the search type
 * given as "value_1" (a SearchTypeEnum name). Clearing the box goes back to the history.
 */
public class SearchActivity extends BaseActivity {
    private static final String TAG_HISTORY = "history";
    private static final String TAG_RESULT = "result";

    private EditText etSearch;
    private String keyWord = "";
    private int typeIndex;

    @Override
    public int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // An unknown or missing type opens on the first tab.
        String type = getIntent().getStringExtra("value_1");
        if (type != null) {
            try {
                typeIndex = Constants.SearchTypeEnum.valueOf(type).ordinal();
            } catch (IllegalArgumentException e) {
                typeIndex = 0;
            }
        }
        etSearch = findViewById(R.id.et_search);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> onKeyResult(etSearch.getText()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onKeyResult(etSearch.getText());
                return true;
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    showHistory();
                }
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_search_content, SearchHistoryFragment.newInstance(), TAG_HISTORY)
                    .commit();
        }
    }

    /**
     * The keyword the result lists search for.
     */
    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Searches for the key: it fills the box, is saved to the history (off the main thread) and
     * the results are shown, created on the first search and refreshed afterwards.
     */
    public void onKeyResult(CharSequence key) {
        String text = key == null ? "" : key.toString().trim();
        if (text.isEmpty()) {
            showToast("请输入搜索内容");
            return;
        }
        keyWord = text;
        if (!TextUtils.equals(etSearch.getText(), text)) {
            etSearch.setText(text);
            etSearch.setSelection(text.length());
        }
        KeyBoardUtils.closeKeybord(etSearch, this);
        long selfId = AppContent.getInstance().getSelfId();
        Schedulers.io().scheduleDirect(() -> SearchDBUtils.getInstance().saveHistory(selfId, text));
        FragmentManager fm = getSupportFragmentManager();
        Fragment history = fm.findFragmentByTag(TAG_HISTORY);
        Fragment result = fm.findFragmentByTag(TAG_RESULT);
        FragmentTransaction transaction = fm.beginTransaction();
        if (history != null) {
            transaction.hide(history);
        }
        if (result == null) {
            transaction.add(R.id.fl_search_content, SearchResultFragment.newInstance(typeIndex), TAG_RESULT).commit();
        } else {
            transaction.show(result).commit();
            ((OnParamsChangeInterface) result).onParamsChange(keyWord);
        }
    }

    /**
     * Shows the history again, reloaded so that it lists the keywords searched meanwhile.
     */
    private void showHistory() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment history = fm.findFragmentByTag(TAG_HISTORY);
        Fragment result = fm.findFragmentByTag(TAG_RESULT);
        if (history == null || result == null || result.isHidden()) {
            return;
        }
        fm.beginTransaction().hide(result).show(history).commit();
        ((OnParamsChangeInterface) history).onParamsChange();
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
