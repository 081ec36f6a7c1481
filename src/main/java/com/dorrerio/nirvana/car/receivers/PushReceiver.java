package com.dorrerio.nirvana.car.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.entities.ReceivedPushEntity;
import com.dorrerio.nirvana.car.entities.RegisterIdEntity;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's own JPush receiver. It keeps the registration id, tells MainActivity about new pushes
 * (which re-queries the unread count) and opens MainActivity with the tapped push.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        if (extras == null || action == null) {
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String registrationId = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            if (!TextUtils.isEmpty(registrationId)) {
                // Stored first, so MainActivity's bind on the event below reads the new id.
                DataSharedPreferences.setJPushId(registrationId);
                EventBus.getDefault().post(new RegisterIdEntity());
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            EventBus.getDefault().post(new ReceivedPushEntity());
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            openMain(context, parseMessage(extras.getString(JPushInterface.EXTRA_EXTRA)));
        }
    }

    /**
     * The push's extra JSON is a MessageEntity. Missing or malformed JSON gives null.
     */
    private MessageEntity parseMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MessageEntity.class);
        } catch (JsonParseException e) {
            Logger.e("push extra is not a message: %s", json);
            return null;
        }
    }

    /**
     * A push that is a stored message (it has a message id) goes to the message centre as
     * "PUSH_MESSAGE", where it is opened and marked read. Any other push is a recommendation and
     * goes as "PUSH_RECOMMEND", which opens its related content directly.
     */
    private void openMain(Context context, MessageEntity message) {
        Intent main = new Intent(context, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (message != null) {
            main.putExtra(message.getMessageId() > 0 ? "PUSH_MESSAGE" : "PUSH_RECOMMEND", message);
        }
        context.startActivity(main);
    }
}
