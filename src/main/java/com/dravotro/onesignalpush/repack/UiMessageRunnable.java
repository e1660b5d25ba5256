/*
 * Runnable that fires OnesignalPush's NotificationSendFailed event with the message given at
 * construction, on whatever thread runs it.
 */
package com.dravotro.onesignalpush.repack;

import com.dravotro.onesignalpush.OnesignalPush;

public final class UiMessageRunnable implements Runnable {
    private OnesignalPush push;
    private String message;

    public UiMessageRunnable(OnesignalPush push, String msg){
        this.push = push;
        message = msg;
    }
    @Override
    public final void run() {
        this.push.NotificationSendFailed(message);
    }
}
