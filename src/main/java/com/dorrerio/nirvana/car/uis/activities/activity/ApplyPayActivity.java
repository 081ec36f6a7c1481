/*
 * Payment screen for joining an event. It loads the event's price and point deduction, lets the
 * user pick WeChat Pay or Alipay and an optional points discount, and then asks the server to
 * create the payment. The server's reply arrives through the error callback as a PayApiException,
 * whose code selects which payment SDK to launch. SDK results come back either through
 * handleMessage (Alipay, via the WeakHandler) or through an EventBus WxPayStatusEntity event
 * (WeChat). While a request is in flight the controls are disabled, and setPayEnable re-enables
 * them after any outcome or when a two-second timer fires.
 */
package com.dorrerio.nirvana.car.uis.activities.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.entities.ActivityDetailsEntity;
import com.dorrerio.nirvana.car.entities.ActivityPayInfo;
import com.dorrerio.nirvana.car.entities.OrderApplyResultEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.listeners.IWeakHandler;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.PayApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.WeakHandler;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.product.paylibrary.PayListener;
import com.product.paylibrary.alipay.AliPayUtils;
import com.product.paylibrary.entitys.PayWay;
import com.product.paylibrary.wechatpay.WxPayStatusEntity;
import com.product.paylibrary.wechatpay.WxPayUtils;
import com.suke.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyPayActivity extends BaseStateLoadingActivity implements IWeakHandler {

    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.sb_point_discount)
    SwitchButton sbPointDiscount;
    @BindView(R.id.tv_point_discount)
    TextView tvPointDiscount;
    @BindView(R.id.ll_point_discount)
    LinearLayout llPointDiscount;
    @BindView(R.id.img_wechat_pay)
    ImageView imgWechatPay;
    @BindView(R.id.ll_wechat_pay)
    LinearLayout llWechatPay;
    @BindView(R.id.img_ali_pay)
    ImageView imgAliPay;
    @BindView(R.id.ll_ali_pay)
    LinearLayout llAliPay;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_pay;
    }

    /**
     * Defaults to 0 when the intent lacks "value_1", and is sent unchanged to both server calls.
     */
    private long activityId;
    /**
     * Supplies the amount due shown on the confirm button. It is also passed to
     * ApplySuccessActivity, or posted on EventBus, when a payment ends.
     */
    private OrderApplyResultEntity applyResult;

    /**
     * Reads the intent extras as a side effect, so activityId and applyResult hold their values
     * only after this has run; loadData and updateEnsureText both read them.
     */
    @Override
    protected String getTitleText() {
        activityId = getIntent().getLongExtra("value_1", 0);
        applyResult = getIntent().getParcelableExtra("value_2");
        return "确认支付";
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    private AliPayUtils aliPayUtils;
    private WxPayUtils wxPayUtils;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Toggling the switch only recomputes the button text; pay() reads the switch state again
        // when it builds the request.
        sbPointDiscount.setOnCheckedChangeListener((view, isChecked) -> updateEnsureText(isChecked));
        // Paired with the unregister in onDestroy; without it onWxPayResult would never receive
        // WeChat results.
        EventBus.getDefault().register(this);
        // The handler given to AliPayUtils delivers its messages back into handleMessage.
        WeakHandler weakHandler = new WeakHandler(this);
        aliPayUtils = new AliPayUtils(this, weakHandler);
        wxPayUtils = new WxPayUtils(this);
    }

    @Override
    protected void loadData() {
        // On success, fills the header from the event details, stores the deduction in the tag of
        // tvPointDiscount for updateEnsureText, and shows the content; on error, shows the message
        // and the error state.
        NetService.getInstance().activityPayInfo(activityId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<ActivityPayInfo>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        loadingComplete(StateTip.ERROR);
                    }

                    @Override
                    protected void onResultNext(ActivityPayInfo data) {
                        ActivityDetailsEntity activityDetails = data.getActivityDetails();
                        List<String> images = CommonUtil.convertToList(activityDetails.getCover());
                        // The cover field is split into a list and only the first entry is loaded;
                        // an empty list loads an empty path.
                        GlideUtils.loadImage(ApplyPayActivity.this,CommonUtil.isNotEmpty(images) ? images.get(0) : "", false, imgCover);
                        tvName.setText(activityDetails.getTitle());
                        // A price of 0 or less is shown with the free text and the free colour;
                        // any positive price is formatted with the currency sign.
                        tvPrice.setText(activityDetails.getActivityPrice() > 0 ? String.format("￥%s", CommonUtil.getMayTwoMoney(activityDetails.getActivityPrice())) : "免费");
                        tvPrice.setTextColor(ContextCompat.getColor(ApplyPayActivity.this, activityDetails.getActivityPrice() > 0 ? R.color.activity_price_has : R.color.activity_price_free));
                        // The view tag is the only place the deduction is kept; updateEnsureText
                        // casts it back to Long.
                        tvPointDiscount.setTag(data.getDeduction());
                        // A deduction of zero or less hides the whole discount row.
                        llPointDiscount.setVisibility(data.getDeduction() <= 0 ? View.GONE : View.VISIBLE);
                        // Refreshes the button text now that the tag holds the loaded deduction.
                        updateEnsureText(sbPointDiscount.isChecked());
                        loadingComplete(StateTip.CONTENT);
                    }
                });
    }

    /**
     * Shows the deduction and the amount payable. The tag is null until loadData succeeds, so it
     * falls back to 0, and negative values are clamped to 0. Example: payMoney 10000 with a tag of
     * 1500 formats 8500 while the switch is on and 10000 while it is off, both through
     * getMayTwoMoney.
     */
    private void updateEnsureText(boolean isChecked){
        Long money = (Long) tvPointDiscount.getTag();
        if (money == null){
            money = 0L;
        }
        money = Math.max(money, 0);
        tvPointDiscount.setText(String.format("积分可抵扣%s元", CommonUtil.getMayTwoMoney(money)));
        if (isChecked){
            tvEnsure.setText(String.format("确定支付 ￥%s", CommonUtil.getMayTwoMoney(applyResult.getPayMoney() - money)));
        } else {
            tvEnsure.setText(String.format("确定支付 ￥%s", CommonUtil.getMayTwoMoney(applyResult.getPayMoney())));
        }
    }

    /**
     * A click is ignored when beFastClick() returns true. The two payment rows behave as a radio
     * pair by setting the selected state of their icons, and the confirm view starts payment.
     */
    @OnClick({R.id.ll_wechat_pay, R.id.ll_ali_pay, R.id.tv_ensure})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_wechat_pay:
                imgAliPay.setSelected(false);
                imgWechatPay.setSelected(true);
                break;
            case R.id.ll_ali_pay:
                imgWechatPay.setSelected(false);
                imgAliPay.setSelected(true);
                break;
            case R.id.tv_ensure:
                pay();
                break;
        }
    }

    private void pay() {
        // The selected state of the icons is the only record of the chosen method; when neither is
        // selected, no method has been chosen yet.
        if (!imgAliPay.isSelected() && !imgWechatPay.isSelected()){
            showToast("请选择支付方式");
            return;
        }
        // Alipay is checked first, so it takes precedence.
        String payType = imgAliPay.isSelected() ? "ALI_PAY" : "WECHAT_PAY";

        // The order matters: the controls are disabled before the request, and the two-second
        // timer is armed so that they come back even if no callback arrives.
        setPayUnable();
        showProgressDialog(getString(R.string.wait));
        setPayEnableDelay();
        // The points switch state is sent with the order, so the server applies the deduction
        // itself.
        NetService.getInstance().orderPay(activityId, "ACTIVITY", sbPointDiscount.isChecked(), payType)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PayResultEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // A PayApiException that carries a PayResultEntity is how this call hands
                        // back the data for launching a payment SDK. The progress dialog is hidden
                        // before the launch, and the controls stay disabled until an SDK result
                        // arrives or the timer fires.
                        if (e instanceof PayApiException) {
                            PayResultEntity result = ((PayApiException) e).getPayEntity();
                            if (result != null) {
                                hideProgress();
                                // 8001: WeChat pay, 8002: Alipay
                                switch (e.getCode()) {
                                    case 8001:
                                        // The whole entity is serialized to JSON for WxPayUtils,
                                        // while Alipay needs only its sign string.
                                        wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(result));
                                        break;
                                    case 8002:
                                        aliPayUtils.pay(result.getSign());
                                        break;
                                    // An unexpected code, a missing entity and any other error all
                                    // end the same way: hide the progress dialog, show a message
                                    // and re-enable the controls.
                                    default:
                                        showToast("返回参数异常");
                                        setPayEnable();
                                }
                            } else {
                                hideProgress();
                                showToast("返回参数异常");
                                setPayEnable();
                            }
                        } else {
                            hideProgress();
                            showToast(e.getDisplayMessage());
                            setPayEnable();
                        }

                    }

                    @Override
                    public void onResultNext(PayResultEntity data) {
                        // A null result is raised as a ResultException with code 9000 rather than
                        // being treated as success.
                        if (data == null) {
                            throw new ResultException(9000, "返回参数异常");
                        }
                        hideProgress();
                        // A non-null result goes straight to the success screen without launching
                        // any SDK.
                        startPaySuccessActivity();
                    }
                });
    }

    /**
     * Shared by the direct-success path and both SDK success callbacks. It passes the same extras
     * keys that ApplySuccessActivity reads, then closes this screen.
     */
    private void startPaySuccessActivity(){
        showToast(getString(R.string.pay_Success));
        Bundle bundle = new Bundle();
        bundle.putLong("value_1", activityId);
        bundle.putParcelable("value_2", applyResult);
        startActivity(ApplySuccessActivity.class, bundle);
        setPayEnable();
        finish();
    }

    private void setPayUnable() {
        llAliPay.setEnabled(false);
        llWechatPay.setEnabled(false);
        tvEnsure.setEnabled(false);
        sbPointDiscount.setEnabled(false);
    }

    /**
     * The pending re-enable timer from setPayEnableDelay; null when no timer is armed.
     */
    private Disposable delaySubscribe;
    /**
     * Cancels the pending timer before re-enabling, so an early outcome is not followed by a
     * second re-enable when the timer fires. It can be called repeatedly, because a null or
     * disposed timer is skipped.
     */
    private void setPayEnable() {
        if (delaySubscribe != null && !delaySubscribe.isDisposed()){
            delaySubscribe.dispose();
        }
        delaySubscribe = null;
        llAliPay.setEnabled(true);
        llWechatPay.setEnabled(true);
        tvEnsure.setEnabled(true);
        sbPointDiscount.setEnabled(true);
    }

    private void setPayEnableDelay() {
        // Emits one item after 2000 ms on a new thread and calls setPayEnable on the main thread,
        // ignoring errors. As a result, a second attempt becomes possible 2 s after confirm is
        // pressed, even when no result has arrived.
        delaySubscribe = Observable.just("")
                .delay(2000, TimeUnit.MILLISECONDS)//延迟2秒
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    protected void onResultNext(String data) {
                        setPayEnable();
                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled: its obj is cast to a Map and checked by AliPayUtils. Any
        // other code is ignored.
        switch (msg.what) {
            case 1:
                aliPayUtils.checkResult((Map<String, String>) msg.obj, new PayListener() {
                    @Override
                    public void onPaySuccess(PayWay payWay) {
                        startPaySuccessActivity();
                    }

                    @Override
                    public void onPayFailure(PayWay payWay, String message) {
                        showToast(TextUtils.isEmpty(message) ? getString(R.string.pay_failed) : message);
                        setPayEnable();
                    }

                    @Override
                    public void onPayCancel(PayWay payWay) {
                        showToast(getString(R.string.pay_canceled));
                        setPayEnable();
                    }

                    @Override
                    public void onPayConfirm(PayWay payWay) {
                        // A confirm status closes the screen without opening the success screen;
                        // applyResult is posted on EventBus instead.
                        showToast(getString(R.string.pay_on_ensure));
                        EventBus.getDefault().post(applyResult);
                        setPayEnable();
                        finish();
                    }
                });

                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(WxPayStatusEntity resultEvent) {
        // Null events are ignored. The four outcomes mirror the Alipay listener in handleMessage.
        if (resultEvent != null) {
            wxPayUtils.checkResult(resultEvent, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    startPaySuccessActivity();
                }

                @Override
                public void onPayFailure(PayWay payWay, String message) {
                    showToast(TextUtils.isEmpty(message) ? getString(R.string.pay_failed) : message);
                    setPayEnable();
                }

                @Override
                public void onPayCancel(PayWay payWay) {
                    showToast(getString(R.string.pay_canceled));
                    setPayEnable();
                }

                @Override
                public void onPayConfirm(PayWay payWay) {
                    showToast(getString(R.string.pay_on_ensure));
                    EventBus.getDefault().post(applyResult);
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initViews, so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
