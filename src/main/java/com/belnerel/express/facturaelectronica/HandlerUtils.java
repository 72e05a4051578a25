package com.belnerel.express.facturaelectronica;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that hands each message to the screen that owns it, so a printer status
 * broadcast becomes a message handled on the UI thread.
 */
public class HandlerUtils {

    /** What the owning screen does with each message. */
    public interface IHandlerIntent {
        void handlerIntent(Message msg);
    }

    public static class MyHandler extends Handler {
        private final IHandlerIntent handlerIntent;

        public MyHandler(IHandlerIntent handlerIntent) {
            super(Looper.getMainLooper());
            this.handlerIntent = handlerIntent;
        }

        @Override
        public void handleMessage(Message msg) {
            if (handlerIntent != null) handlerIntent.handlerIntent(msg);
        }
    }
}
