/*
 * Lets the user buy a video with Alipay, WeChat Pay or points. loadData fetches the price and the
 * points deduction and fills the screen, and updateEnsureText keeps the shown total in step with
 * the points switch. pay sends an order request. A PayApiException that carries a pay entity hands
 * off to the WeChat or Alipay helper, whose result comes back through handleMessage or the
 * EventBus subscriber. pay disables the payment controls; they come back when an outcome calls
 * setPayEnable or when a two-second timer fires, whichever happens first.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.entities.VideoBoughtSuccessEvent;
import com.dorrerio.nirvana.car.entities.VideoDetailsEntity;
import com.dorrerio.nirvana.car.entities.VideoPayInfo;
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

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoBoughtActivity extends BaseStateLoadingActivity implements IWeakHandler{
    ImageView imgCover;
    TextView tvName;
    TextView tvPrice;
    TextView tvTime;
    TextView tvPointDiscount;
    LinearLayout llPointDiscount;
    SwitchButton sbPointDiscount;
    LinearLayout llAliPay;
    ImageView imgAliPay;
    LinearLayout llWechatPay;
    ImageView imgWechatPay;
    TextView tvEnsure;
    /**
     * Read from the intent in getTitleText and used both for the pay-info request and for the
     * order.
     */
    private long videoId;
    private AliPayUtils aliPayUtils;
    private WxPayUtils wxPayUtils;
    /**
     * Set when the pay info arrives. updateEnsureText and the success path read its price, so both
     * assume loadData has succeeded.
     */
    private VideoDetailsEntity videoDetails;
    /**
     * The pending two-second re-enable timer; null when no timer is pending.
     */
    private Disposable delaySubscribe;

    @Override
    protected String getTitleText() {
        videoId = getIntent().getLongExtra("value_1", 0);
        return "购买视频";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Flipping the points switch recomputes the shown total right away.
        sbPointDiscount.setOnCheckedChangeListener((view, isChecked) -> updateEnsureText(isChecked));
        // Registered here and unregistered in onDestroy, so onWxPayResult receives WeChat results
        // only while the activity exists.
        EventBus.getDefault().register(this);
        // AliPayUtils gets a WeakHandler wrapping this activity; handleMessage then treats
        // messages whose what is 1 as Alipay results.
        aliPayUtils = new AliPayUtils(this, new WeakHandler(this));
        wxPayUtils = new WxPayUtils(this);
    }

    @Override
    protected void loadData() {
        NetService.getInstance().videoPayInfo(videoId).compose(bindLifeCycle()).subscribe(new CustomApiCallback<VideoPayInfo>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                // On failure the page switches to its error state and no videoDetails is stored.
                loadingComplete(StateTip.ERROR);
            }

            @Override
            protected void onResultNext(VideoPayInfo data) {
                VideoDetailsEntity videoDetails = data.getVideoDetails();
                VideoBoughtActivity.this.videoDetails = videoDetails;
                GlideUtils.loadImage(VideoBoughtActivity.this, videoDetails.getCover(), false, imgCover);
                tvName.setText(videoDetails.getTitle());
                tvPrice.setText(String.format("￥%s", CommonUtil.getMayTwoMoney(videoDetails.getBoughtPrice())));
                tvTime.setText(String.format("时限：%s", CommonUtil.getNoneNullStr(videoDetails.getBoughtTime())));
                // The deduction is kept in the view's tag so that updateEnsureText and
                // startPaySuccessActivity can read it later.
                tvPointDiscount.setTag(data.getDeduction());
                // A deduction of zero or less hides the points row: 0 hides it and 300 shows it.
                llPointDiscount.setVisibility(data.getDeduction() <= 0 ? View.GONE : View.VISIBLE);
                // Refreshes the total once the price is known, using whatever state the switch is
                // in.
                updateEnsureText(sbPointDiscount.isChecked());
                loadingComplete(StateTip.CONTENT);
            }
        });
    }

    private void updateEnsureText(boolean checked) {
        // The tag is null until the pay info loads, and a null or non-positive value counts as 0.
        // For example, with price 1000 and deduction 300, the button passes 700 to getMayTwoMoney
        // when the switch is checked and 1000 when it is not.
        Long deduction = (Long) tvPointDiscount.getTag();
        deduction = null != deduction && deduction > 0 ? deduction : 0;
        tvPointDiscount.setText(String.format("积分可抵扣%s元", CommonUtil.getMayTwoMoney(deduction)));
        if (checked) {
            tvEnsure.setText(String.format("确定支付 ￥%s", CommonUtil.getMayTwoMoney(videoDetails.getBoughtPrice() - deduction)));
        } else {
            tvEnsure.setText(String.format("确定支付 ￥%s", CommonUtil.getMayTwoMoney(videoDetails.getBoughtPrice())));
        }
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_bought;
    }

    /**
     * The Alipay and WeChat rows act as a pair of radio choices: selecting one clears the other.
     * pay reads which of the two images is selected.
     */
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_ali_pay:
                imgWechatPay.setSelected(false);
                imgAliPay.setSelected(true);
                break;
            case R.id.ll_wechat_pay:
                imgAliPay.setSelected(false);
                imgWechatPay.setSelected(true);
                break;
            case R.id.tv_ensure:
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        // With neither method selected, only a toast is shown and nothing is disabled.
        if (!imgAliPay.isSelected() && !imgWechatPay.isSelected()) {
            showToast("请选择支付方式");
            return;
        }
        // Alipay takes precedence if both are selected, though onViewClicked never leaves both
        // selected.
        String payWay = imgAliPay.isSelected() ? "ALI_PAY" : "WECHAT_PAY";
        // The controls are disabled and the two-second timer is started before the request, so a
        // second tap cannot start another order at once. The controls still return after two
        // seconds even if no reply has arrived.
        setPayUnable();
        showProgressDialog(getString(R.string.wait));
        setPayEnableDelay();
        // The points flag sent is the switch state at tap time. The switch was just disabled, so
        // the shown total matches what was sent.
        NetService.getInstance().orderPay(videoId, "VIDEO", sbPointDiscount.isChecked(), payWay)
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<PayResultEntity>() {

            @Override
            protected void onResultError(ApiException ex) {
                // The third-party payment data arrives on the error path: a PayApiException with a
                // pay entity, whose code selects the helper.
                if (ex instanceof PayApiException) {
                    PayResultEntity payEntity = ((PayApiException) ex).getPayEntity();
                    if (payEntity != null) {
                        hideProgress();
                        switch (ex.getCode()) {
                            // The controls stay disabled while a helper is launched; the pay
                            // result callbacks or the timer re-enable them.
                            case 8001:
                                //微信
                                wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(payEntity));
                                break;
                            case 8002:
                                //支付宝
                                aliPayUtils.pay(payEntity.getSign());
                                break;
                            default:
                                //其他异常
                                showToast("返回参数异常");
                                setPayEnable();
                                break;
                        }
                        return;
                    }
                    // A PayApiException with no entity is handled like an unknown code.
                    hideProgress();
                    showToast("返回参数异常");
                    setPayEnable();
                    return;
                }
                //其他异常
                hideProgress();
                showToast(ex.getDisplayMessage());
                setPayEnable();
            }

            @Override
            public void onResultNext(PayResultEntity data) {
                // A reply through onResultNext means the order completed without a third-party
                // app. A null reply is rejected with a ResultException using code 9000.
                if (data == null) {
                    throw new ResultException(9000, "返回参数异常");
                }
                //如果返回的非空，走下面的流程
                hideProgress();
                // The label is one of two strings, chosen by price: a price above 0 gives the
                // first one, and 0 or less gives the second.
                startPaySuccessActivity(videoDetails.getBoughtPrice() > 0 ? "积分" : "免费");
            }
        });
    }

    /**
     * Passes videoId, the amount and the label to BoughtSuccessActivity as value_1, value_2 and
     * value_3, then closes this screen.
     */
    private void startPaySuccessActivity(String payName) {
        showToast(getString(R.string.pay_Success));
        Bundle bundle = new Bundle();
        bundle.putLong("value_1", videoId);
        Long deduction = (Long) tvPointDiscount.getTag();
        deduction = null != deduction && deduction > 0 ? deduction : 0;
        // Gives the same total as the ensure button: with price 1000, deduction 300 and the switch
        // on, value_2 is 700.
        bundle.putLong("value_2", sbPointDiscount.isChecked() ? videoDetails.getBoughtPrice() - deduction : videoDetails.getBoughtPrice());
        bundle.putString("value_3", payName);
        startActivity(BoughtSuccessActivity.class, bundle);
        // Re-enabling here also cancels the pending timer before finish.
        setPayEnable();
        finish();
    }

    private void setPayUnable() {
        llAliPay.setEnabled(false);
        llWechatPay.setEnabled(false);
        tvEnsure.setEnabled(false);
        sbPointDiscount.setEnabled(false);
    }

    private void setPayEnable() {
        // Disposing the timer stops it from calling setPayEnable again later. When no timer is
        // pending, the method only re-enables the views.
        if (delaySubscribe != null && !delaySubscribe.isDisposed()) {
            delaySubscribe.dispose();
        }
        delaySubscribe = null;
        llAliPay.setEnabled(true);
        llWechatPay.setEnabled(true);
        tvEnsure.setEnabled(true);
        sbPointDiscount.setEnabled(true);
    }

    private void setPayEnableDelay() {
        // The empty string serves only as a trigger. It is emitted after 2000 ms on a new thread
        // and observed on the main thread, because setPayEnable changes views.
        delaySubscribe = Observable.just("")
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultNext(String data) {
                        setPayEnable();
                    }

                    // Errors from the timer are ignored.
                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages whose what is 1 are handled. The object is cast to a string map and passed
        // to the Alipay helper for checking.
        if (msg.what == 1) {
            aliPayUtils.checkResult((Map<String, String>) msg.obj, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    startPaySuccessActivity("支付宝");
                }

                @Override
                public void onPayFailure(PayWay payWay, String payMessage) {
                    showToast(TextUtils.isEmpty(payMessage) ? getString(R.string.pay_failed) : payMessage);
                    setPayEnable();
                }

                @Override
                public void onPayCancel(PayWay payWay) {
                    showToast(getString(R.string.pay_canceled));
                    setPayEnable();
                }

                // A pending confirmation posts the purchase event itself and closes this screen
                // without opening the success screen.
                @Override
                public void onPayConfirm(PayWay payWay) {
                    showToast(getString(R.string.pay_on_ensure));
                    EventBus.getDefault().post(new VideoBoughtSuccessEvent(videoId));
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(WxPayStatusEntity entity) {
        // Null events are ignored. The WeChat outcomes mirror the Alipay outcomes in
        // handleMessage.
        if (entity != null) {
            wxPayUtils.checkResult(entity, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    startPaySuccessActivity("微信");
                }

                @Override
                public void onPayFailure(PayWay payWay, String payMessage) {
                    showToast(TextUtils.isEmpty(payMessage) ? getString(R.string.pay_failed) : payMessage);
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
                    EventBus.getDefault().post(new VideoBoughtSuccessEvent(videoId));
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops any further WeChat results from reaching this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
