/*
 * Uploads one file in the background as a multipart/form-data POST and reports success as a
 * Boolean. doInBackground opens the connection and sets the boundary header. It then calls
 * writeFileField to write the single part through the shared dataStream, and adds the closing
 * boundary. The result is true only for an HTTP 200 reply. Every failure, including a missing
 * file, yields false, and the finally block closes both streams and disconnects.
 */
package com.lorsatix.mplus.fatima.httpTask;

import android.os.AsyncTask;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * http 비동기통신으로 Consent Image 를 업로드하기 위한 클래스
 * 
 *
 */
public class HttpImageUpload extends AsyncTask<Void, Void, Boolean> {
    private String CRLF = "\r\n";
    private String twoHyphens = "--";
    private String boundary = "";
    private String url = "";
    private File uploadFile = null;
    private String fileName = "";
    /**
     * Opened in doInBackground before writeFileField runs and reset to null after the upload, so
     * writeFileField can only be called while an upload is in progress.
     */
    private DataOutputStream dataStream = null;

    public HttpImageUpload(final String url, final File uploadFile, final String fileName) {
        this.url = url;
        this.uploadFile = uploadFile;
        this.fileName = fileName;

        // The boundary marks where parts begin and end. It is built once per task from the current
        // time in hex, so the same value must appear in the Content-Type header and in every
        // delimiter written to the body.
        this.boundary = "**" + Long.toHexString(System.currentTimeMillis());
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A missing file ends the task at once with false, before any connection is opened.
        if (!uploadFile.exists()) {
            return false;
        }

        boolean result = false;

        FileInputStream mFileInputStream = null;
        HttpURLConnection conn = null;
        try {
            mFileInputStream = new FileInputStream(uploadFile);

            URL connectUrl = new URL(url);

            conn = (HttpURLConnection) connectUrl.openConnection();

            // Allow Inputs & Outputs
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            // Enable POST method
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.connect();
            dataStream = new DataOutputStream(conn.getOutputStream());

            String filetype = URLConnection.guessContentTypeFromName(fileName);

            writeFileField("up_path", fileName, filetype, mFileInputStream);

            // The closing delimiter puts two hyphens on each side of the boundary and ends the
            // multipart body.
            dataStream.writeBytes(twoHyphens + boundary + twoHyphens + CRLF);
            mFileInputStream.close();
            dataStream.flush();

            // Reading the response code completes the request. Any code other than 200, including
            // other 2xx codes, leaves result false.
            int ServerResponseCode = conn.getResponseCode();

            if (ServerResponseCode == HttpURLConnection.HTTP_OK) {
                result = true;
            }

        } catch (Exception e) {
            Log.i("Exception info: ", e.toString());
            e.printStackTrace();
        } finally {
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            dataStream = null;
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    private void writeFileField(String fieldName, String fileName, String type, FileInputStream fis) throws IOException {
        try {
            dataStream.writeBytes(twoHyphens + boundary + CRLF);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\""
                    + fileName + "\"" + CRLF);
            dataStream.writeBytes("Content-Type: " + type + CRLF);
            dataStream.writeBytes(CRLF);
            // Chunk size comes from available(), capped at 1024 bytes. For a 2500-byte file the
            // loop writes 1024, 1024 and 452 bytes. Then available() returns 0, the zero-length
            // read returns 0, and the loop ends. The buffer is allocated only once, so if the
            // first available() is 0 the part body is empty.
            int bytesAvailable = Math.min(fis.available(), 1024);

            byte[] buffer = new byte[bytesAvailable];
            int bytesRead = fis.read(buffer, 0, bytesAvailable);

            while (bytesRead > 0) {
                dataStream.write(buffer, 0, bytesRead);
                bytesAvailable = Math.min(fis.available(), 1024);
                bytesRead = fis.read(buffer, 0, bytesAvailable);
            }

            dataStream.writeBytes(CRLF);

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that the catch in doInBackground turns the failure into a false result.
            throw e;
        }
    }
}
