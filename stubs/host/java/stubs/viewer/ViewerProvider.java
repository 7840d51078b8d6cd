// Stand-in for the e-form viewer app's content provider (package kr.co.welnonor.eform, authority
// kr.co.welnonor.clipeform.data), the channel between EFormToolkit and the viewer. The toolkit calls
// ContentResolver.call(content://kr.co.welnonor.clipeform.data, "", <ProviderAction>, extras): the action
// comes in as the ARG, the method is empty. State is kept per session key (the toolkit's UUID):
// the FOS uploaded in chunks, the result queue, the data list (the data XML of the result being read, in
// chunks) and the last SEND_EFORM answer. ViewerActivity uses three calls of its own (VIEWER_*) to read the
// FOS, hand in a result and read the SEND_EFORM answer; a result is announced to the toolkit by
// notifyChange(content://kr.co.welnonor.clipeform.data/<sessionKey>), a SEND_EFORM answer to the viewer
// by notifyChange(content://kr.co.welnonor.clipeform.data/SEND_EFORM/<sessionKey>).
// The device's part (stubs.device.Device) registers it with Robolectric.setupContentProvider.
package stubs.viewer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;

public class ViewerProvider extends ContentProvider {

    public static final String AUTHORITY = "kr.co.welnonor.clipeform.data";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /** 뷰어 전용 호출: 세션의 FOS (암호화된 그대로) 를 "fos" 로 돌려준다. */
    static final String VIEWER_GET_FOS = "VIEWER_GET_FOS";
    /** 뷰어 전용 호출: "resultData" (ResultData) 와 "dataXml" 을 결과 큐에 넣고 툴킷에 알린다. */
    static final String VIEWER_PUT_RESULT = "VIEWER_PUT_RESULT";
    /** 뷰어 전용 호출: 마지막 SEND_EFORM 의 "processType", "message" 를 돌려준다. */
    static final String VIEWER_GET_SEND_EFORM = "VIEWER_GET_SEND_EFORM";

    /** 데이터 XML 을 나누는 크기: 툴킷이 FOS 를 나누어 보내는 크기와 같다. */
    private static final int CHUNK_SIZE = 400 * 1000;

    private static class Result {
        final ResultData data;
        final String dataXml;

        Result(ResultData data, String dataXml) {
            this.data = data;
            this.dataXml = dataXml;
        }
    }

    private static class Session {
        final StringBuilder fosUpload = new StringBuilder();
        String fos = "";
        final ArrayDeque<Result> results = new ArrayDeque<>();
        final ArrayList<String> dataList = new ArrayList<>();
        String processType = "";
        String message = "";
    }

    private final HashMap<String, Session> sessions = new HashMap<>();

    static Uri sendEFormUri(String sessionKey) {
        return Uri.withAppendedPath(CONTENT_URI, ProviderAction.SEND_EFORM.toString() + "/" + sessionKey);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle answer = new Bundle();
        String sessionKey = extras.getString("sessionKey");

        if (ProviderAction.CREATE_SESSION.toString().equals(arg)) {
            sessions.put(sessionKey, new Session());
            return answer;
        }
        Session session = sessions.get(sessionKey);
        if (session == null) {
            return answer;      // 없는 세션 (지워졌거나 만든 적 없음): 빈 응답
        }

        if (ProviderAction.REMOVE_SESSION.toString().equals(arg)) {
            sessions.remove(sessionKey);
        } else if (ProviderAction.FOS_UPLOAD_START.toString().equals(arg)) {
            session.fosUpload.setLength(0);
        } else if (ProviderAction.FOS_UPLOAD.toString().equals(arg)) {
            session.fosUpload.append(extras.getString("fos"));
        } else if (ProviderAction.FOS_UPLOAD_END.toString().equals(arg)) {
            session.fos = session.fosUpload.toString();
            session.fosUpload.setLength(0);
        } else if (ProviderAction.GET_RESULT_DATA.toString().equals(arg)) {
            Result result = session.results.poll();
            if (result != null) {
                answer.putSerializable("resultData", result.data);
                session.dataList.clear();
                for (int i = 0; i < result.dataXml.length(); i += CHUNK_SIZE) {
                    session.dataList.add(result.dataXml.substring(i, Math.min(i + CHUNK_SIZE, result.dataXml.length())));
                }
            }
        } else if (ProviderAction.GET_DATA_LIST_COUNT.toString().equals(arg)) {
            answer.putInt("dataListCount", session.dataList.size());
        } else if (ProviderAction.GET_DATA_LIST_DATA.toString().equals(arg)) {
            answer.putString("data", session.dataList.get(extras.getInt("dataListIndex")));
        } else if (ProviderAction.CLEAR_DATA_LIST.toString().equals(arg)) {
            session.dataList.clear();
        } else if (ProviderAction.GET_VIEWER_ACTION_EVENT_DATA.toString().equals(arg)) {
            // 이 뷰어는 화면 변경 이벤트를 올리지 않는다 (ViewerActionEventType 에 상수가 없다): 빈 응답
        } else if (ProviderAction.SEND_EFORM.toString().equals(arg)) {
            session.processType = extras.getString("processType");
            session.message = extras.getString("message");
            getContext().getContentResolver().notifyChange(sendEFormUri(sessionKey), null);
        } else if (VIEWER_GET_FOS.equals(arg)) {
            answer.putString("fos", session.fos);
        } else if (VIEWER_PUT_RESULT.equals(arg)) {
            session.results.add(new Result((ResultData) extras.getSerializable("resultData"), extras.getString("dataXml")));
            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(CONTENT_URI, sessionKey), null);
        } else if (VIEWER_GET_SEND_EFORM.equals(arg)) {
            answer.putString("processType", session.processType);
            answer.putString("message", session.message);
        }
        return answer;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
