/*
 * Runs NetService calls end to end against the Backend server through CustomApiCallback. call()
 * subscribes, stores either the delivered data or the ApiException in a one-slot array, and waits
 * until that slot is filled. Each test then casts the slot to the type it expects, so a wrong
 * outcome fails at the cast or at the assertion. The login test runs in order: it gets a code
 * recorded by the server, has a wrong code refused, gets a 401 from profile while no token is
 * saved, and succeeds once the token is saved.
 */
package com.dorrerio.nirvana.car.nets;

import android.os.Looper;

import com.dorrerio.nirvana.car.Backend;
import com.dorrerio.nirvana.car.entities.AdvertisionEntity;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The network layer against the backend stand-in: Net's envelope, the token and CustomApiCallback. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * Shared by call() and the callbacks; it is an array so the anonymous callback can write to
     * it. Null means no answer yet.
     */
    private final Object[] result = new Object[1];

    private <T> void call(Observable<T> observable) {
        // Cleared first, because waitFor stops at the first non-null value and a result left over
        // from the previous call would end the wait at once.
        result[0] = null;
        observable.subscribe(new CustomApiCallback<T>() {
            @Override
            protected void onResultError(ApiException ex) {
                result[0] = ex;
            }

            @Override
            protected void onResultNext(T data) {
                // Fails the test if data is delivered on any thread other than the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result[0] = data;
            }
        });
        Backend.waitFor(() -> result[0] != null);
    }

    @Test
    public void advertisingDeliversTheServersAdOnTheMainThread() {
        Backend.server();
        call(NetService.getInstance().advertising());
        assertEquals(Backend.server().store().ad.get("picture"), ((AdvertisionEntity) result[0]).getPicture());
    }

    @Test
    public void loginWithTheLoggedCodeGivesATokenThatProfileAccepts_andAWrongCodeIsRefused() {
        Backend.server();
        String mobile = "13912340001";
        call(NetService.getInstance().getVerifyCode(mobile, "LOGIN"));
        String code = Backend.server().lastCode(mobile);
        // Always differs from the real code: 111111 if the logged code is 000000, otherwise
        // 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        call(NetService.getInstance().login("CODE", mobile, wrong, null, null));
        assertEquals("验证码错误", ((ApiException) result[0]).getDisplayMessage());

        call(NetService.getInstance().login("CODE", mobile, code, null, null));
        LoginResultEntity login = (LoginResultEntity) result[0];
        // The new token has not been saved yet, so profile must be refused with code 401.
        call(NetService.getInstance().profile());
        assertEquals(ApiException.class, result[0].getClass());
        assertEquals(401, ((ApiException) result[0]).getCode());

        com.dorrerio.nirvana.car.data.DataSharedPreferences.saveToken(login.getToken());
        call(NetService.getInstance().profile());
        assertEquals(mobile, ((LoginResultEntity) result[0]).getUser().getMobile());
    }

    @Test
    public void aResultExceptionThrownInOnResultNextReachesOnResultError() {
        Backend.server();
        result[0] = null;
        // Observable.just emits on the calling thread with no scheduler in between, so the
        // exception has already reached onResultError when subscribe returns, and no wait is
        // needed.
        Observable.just(1).subscribe(new CustomApiCallback<Integer>() {
            @Override
            protected void onResultError(ApiException ex) {
                result[0] = ex;
            }

            @Override
            protected void onResultNext(Integer data) {
                throw new ResultException(9001, "返回参数异常");
            }
        });
        assertEquals(9001, ((ApiException) result[0]).getCode());
        assertEquals("返回参数异常", ((ApiException) result[0]).getDisplayMessage());
    }
}
