/*
 * Runs the receiver's poster request, then the push-info request with the receiver's context, but
 * only when AppConstants.flagD is set.
 */
package com.velvovio.wogame.service;

import com.velvovio.wogame.app.AppConstants;

final class ServerListenRunnable implements Runnable {

    final ServerListenReceiver receiver;

    ServerListenRunnable(ServerListenReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        ServerListenReceiver.requestPoster(receiver);

        if (AppConstants.flagD) {
            ServerListenReceiver.requestPushInfo(receiver.context);
        }
    }
}
