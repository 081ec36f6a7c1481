/*
 * Collects a feedback text and up to four images and submits them through NetService. A submit tap
 * runs onViewClicked, which checks the text and then takes one of two routes. If local files are
 * present they are uploaded first, and the flow continues in uploadSuccess or uploadFailed.
 * Otherwise it goes straight to publishRequest, which posts the text with a joined image string
 * and finishes with RESULT_OK on success. The image adapter is the shared state: onItemClick
 * deletes images or opens the picker, the picker callback appends paths, and onBackPressed asks
 * for confirmation while text or images are present.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.nets.AliUpload;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.adapters.BaseAdapterWithHF;
import com.dorrerio.nirvana.car.uis.adapters.UploadImageAdapter;
import com.dorrerio.nirvana.car.uis.dialogs.TipDialog;
import com.dorrerio.nirvana.car.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.DealScrollRecyclerView;
import com.dorrerio.nirvana.car.utils.GridSpacingItemDecoration;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackEditActivity extends BaseSwipeBackActivity implements BaseAdapterWithHF.OnItemClickListener<Object, BaseAdapterWithHF.ViewHolder>, AliUpload.OnUploadCompletedListener {

    /**
     * These views are assigned by FeedBackEditActivity_ViewBinding from the layout and set back to
     * null by its unbind.
     */
    ImageView preVback;
    EditText etTitle;
    TextView tvLength;
    RecyclerView rvImages;
    TextView tvCreate;
    TextView tvPicNumber;

    /**
     * Holds the picked images in display order; uploadSuccess passes entries that are empty or
     * start with "http" through unchanged and swaps the rest for uploaded names.
     */
    private UploadImageAdapter uploadAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feed_back_edit;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        preVback.setColorFilter(0xff1e1e1f);
        // Four columns here match the FullyGridLayoutManager span count and the adapter's max
        // count below.
        rvImages.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.spacing_small), false));
        uploadAdapter = new UploadImageAdapter(this);
        // Caps the grid at four images; showPictureSelector is asked only for the remaining slots,
        // e.g. 4 - 1 = 3 when one image is already present.
        uploadAdapter.setMaxCount(4);
        DealScrollRecyclerView.getInstance().dealAdapter(uploadAdapter, rvImages, new FullyGridLayoutManager(this, 4));
        uploadAdapter.setOnItemClickListener(this);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, e.g. 12 typed characters show "12/500"; this watcher only
                // displays the 500, it does not enforce it.
                tvLength.setText(String.format("%s/500", editable.length()));
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    /**
     * Called from the submit view's click listener set in the binding; the fast-click guard and
     * the empty-text check run before any network work starts.
     */
    public void onViewClicked() {
        if (beFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etTitle))) {
            showToast("请输入反馈内容");
            return;
        }
        // There are three routes. With no images, publish with null. If images exist but
        // getUploadDatas has no files, build the string from the existing entries. Otherwise
        // upload first and continue in uploadSuccess.
        if (uploadAdapter.getItemRealCount() > 0) {
            List<File> files = uploadAdapter.getUploadDatas();
            if (files.size() > 0) {
                // This dialog stays up during the upload; publishRequest or uploadFailed takes
                // over from it.
                showProgressDialog(getString(R.string.wait));
                NetService.getInstance().uploadFilesByAli(this, files, this);
            } else {
                publishRequest(NetService.getInstance().getUploadResultString(uploadAdapter.getAllDatas()));
            }
        } else {
            publishRequest(null);
        }
    }

    /**
     * Sends the text and the joined image string, or null when there are no images. tvCreate stays
     * disabled while the request runs so a second submit can't start, and both callbacks enable it
     * again.
     */
    private void publishRequest(String uploadResultString) {
        showProgressDialog(getString(R.string.wait));
        tvCreate.setEnabled(false);
        NetService.getInstance().feedback(etTitle.getText().toString(), uploadResultString)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        tvCreate.setEnabled(true);
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onResultNext(String data) {
                        tvCreate.setEnabled(true);
                        showToast("提交成功");
                        hideProgress();
                        // RESULT_OK tells the starting screen that a feedback was posted.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Delete icons (img_delete) remove their item and refresh the "n/4" label. Any other tap
     * counts only at a footer position, position >= itemCount - footerCount. E.g. with itemCount 3
     * and footerCount 1, only position 2 opens the picker, offering max count minus the real
     * count.
     */
    @Override
    public void onItemClick(View view, int position, Object data, BaseAdapterWithHF<Object, BaseAdapterWithHF.ViewHolder> adapter) {
        if (beFastClick()) {
            return;
        }
        if (view.getId() == R.id.img_delete) {
            uploadAdapter.deleteItemData(data);
            tvPicNumber.setText(String.format("上传图片(%s/4)", uploadAdapter.getItemRealCount()));
        } else {
            if (position >= uploadAdapter.getItemCount() - uploadAdapter.getFooterCount()) {
                showPictureSelector(uploadAdapter.getMaxCount() - uploadAdapter.getItemRealCount());
            }
        }
    }

    /**
     * Opens a multi-select picker limited to maxSelectNumber. Returned paths are appended and the
     * label refreshed; an empty result changes nothing.
     */
    private void showPictureSelector(int maxSelectNumber) {
        PictureSelectorUtil.showPictureSelectorMultiple(this, maxSelectNumber, true, new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                ArrayList<String> paths = PictureSelectorUtil.convertMultipleResultToPath(imageMultipleResultEvent);
                if (paths.size() > 0) {
                    uploadAdapter.addDatas(paths);
                    tvPicNumber.setText(String.format("上传图片(%s/4)", uploadAdapter.getDatas().size()));
                }
            }
        });
    }

    /**
     * Rebuilds the list in display order, giving each local entry the next name from fileNames.
     * This relies on fileNames matching the order of getUploadDatas with one name per local entry,
     * e.g. entries [H, L1, L2], where H starts with "http", and fileNames [x, y] give [H, x, y].
     */
    @Override
    public void uploadSuccess(List<String> fileNames) {
        List<String> result = new ArrayList<>();
        int index = 0;
        for (Object data : uploadAdapter.getDatas()) {
            String path = data.toString();
            if (TextUtils.isEmpty(path) || path.startsWith("http")) {
                result.add(path);
            } else {
                result.add(fileNames.get(index));
                index++;
            }

        }
        publishRequest(NetService.getInstance().getUploadResultString(result));
    }

    @Override
    public void uploadFailed(ApiException e) {
        // Only the dialog is hidden; tvCreate was not disabled on the upload route, so submit can
        // be tapped again.
        hideProgress();
        showToast(e.getDisplayMessage());
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when both the text and the image list are empty.
        if (TextUtils.isEmpty(CommonUtil.getEditText(etTitle)) && uploadAdapter.getItemRealCount() <= 0) {
            super.onBackPressed();
        } else {
            TipDialog<String> tipDialog = new TipDialog<>(this);
            tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                @Override
                public void onEnsureClick(String data) {
                    // Calls the superclass version directly, because calling this class's
                    // onBackPressed would show the dialog again; cancel leaves the screen open.
                    FeedBackEditActivity.super.onBackPressed();
                }

                @Override
                public void onCancelClick(String data) {

                }
            });
            tipDialog.show("确定要退出反馈吗？");
        }
    }
}
