package kr.co.welnonor.eform.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * 프로바이더 URI 의 변경을 감시해서, 변경될 때마다 받은 Handler 에 메시지를 하나 보낸다.
 * onChange 도 그 Handler 의 스레드에서 불린다.
 */
public class ResultContentObserver extends ContentObserver {

    private Handler _handler;

    public ResultContentObserver(Handler handler) {
        super(handler);
        _handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        _handler.sendEmptyMessage(0);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // super 는 onChange(boolean) 을 다시 부르므로 부르지 않는다 (변경 한 번에 메시지 한 번).
        _handler.sendMessage(_handler.obtainMessage(0, uri));
    }
}
