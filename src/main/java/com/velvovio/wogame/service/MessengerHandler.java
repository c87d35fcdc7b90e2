/*
 * Answers bound clients. For code 0 with a replyTo Messenger, it replies with code 1, a Bundle
 * holding appchannel, and the service's own messenger as replyTo. Because dispatchMessage is
 * overridden, other codes and posted Runnables are ignored.
 */
package com.velvovio.wogame.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class MessengerHandler extends Handler {

    final MessengerService service;

    MessengerHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Message msgx = null;
                Bundle bundlex = new Bundle();
                bundlex.putString("appchannel", "012");
                // Without replyTo there is nowhere to answer, so the request is dropped.
                Messenger replyTo = msg.replyTo;
                if (replyTo != null) {
                    try {
                        msgx = Message.obtain(null, 1);
                        msgx.replyTo = service.messenger;
                        msgx.setData(bundlex);
                        replyTo.send(msgx);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
