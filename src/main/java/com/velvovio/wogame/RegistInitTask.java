/*
 * A Runnable that calls RegistActivity.requestRandomCode for the given activity on whichever
 * thread runs it.
 */
package com.velvovio.wogame;

final class RegistInitTask implements Runnable {
    final RegistActivity activity;

    RegistInitTask(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void run() {
        RegistActivity.requestRandomCode(activity);
    }
}
