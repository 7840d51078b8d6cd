// Stand-in for the e-form viewer app's screen (package kr.co.welnonor.eform, action
// kr.co.welnonor.eform.ViewerActivity), which EFormToolkit.startEFormViewer starts. It reads what the
// toolkit hands it: the session key and the encrypted run option from the intent, the encrypted FOS from
// ViewerProvider (both "CPPUBLIC_" + Base64 of AES/CBC/PKCS5Padding with the session key and a zero IV,
// as EFormToolkit.encodeData makes them). It shows each form of the FOS (open sequence, name) with its
// parameters; tapping a form's title opens that form (the first is open at the start). "저장" and
// "임시저장" hand back a result for the open form through ViewerProvider, as the run option asks: the
// open sequence and name, the data XML of its parameters, for a save one JPEG page image, and the temp
// document; then it shows what SEND_EFORM brings back (OK, or the cancel text). "닫기" hands back EXIT
// for the open form, with nothing saved, and closes the viewer.
package stubs.viewer;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.ProcessType;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

public class ViewerActivity extends Activity {

    public static final String ACTION = "kr.co.welnonor.eform.ViewerActivity";

    /** 폼 하나: FOS 의 <form> 의 이름, open-sequence, <parameters> 의 param 들. */
    static class Form {
        final String name;
        final int openSequence;
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        TextView title;

        Form(String name, int openSequence) {
            this.name = name;
            this.openSequence = openSequence;
        }
    }

    public Button btnSave;
    public Button btnTempSave;
    public Button btnClose;
    public TextView tvMessage;

    private String sessionKey;
    private RunOption runOption;
    private final ArrayList<Form> forms = new ArrayList<>();
    private int openForm = 0;
    private ContentObserver sendEFormObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("e-form viewer");

        Intent intent = getIntent();
        sessionKey = intent.getStringExtra("sessionKey");
        try {
            runOption = new RunOption(decode(intent.getStringExtra("RunOption")));
            readForms(decode(callProvider(ViewerProvider.VIEWER_GET_FOS, new Bundle()).getString("fos")));
        } catch (Exception e) {
            throw new IllegalStateException("뷰어: FOS 또는 실행 옵션을 읽지 못했습니다", e);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            form.title = new TextView(this);
            final int index = i;
            form.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openForm(index);
                }
            });
            layout.addView(form.title);
            for (Map.Entry<String, String> param : form.params.entrySet()) {
                TextView tv = new TextView(this);
                tv.setText(param.getKey() + ": " + param.getValue());
                layout.addView(tv);
            }
        }
        openForm(0);

        LinearLayout buttons = new LinearLayout(this);
        btnSave = button(buttons, "저장", ResultCode.SAVE);
        btnTempSave = button(buttons, "임시저장", ResultCode.TEMP_SAVE);
        btnClose = button(buttons, "닫기", ResultCode.EXIT);
        layout.addView(buttons);

        tvMessage = new TextView(this);
        layout.addView(tvMessage);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);

        sendEFormObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Bundle answer = callProvider(ViewerProvider.VIEWER_GET_SEND_EFORM, new Bundle());
                String processType = answer.getString("processType");
                tvMessage.setText(ProcessType.OK.toString().equals(processType) ? processType : answer.getString("message"));
            }
        };
        getContentResolver().registerContentObserver(ViewerProvider.sendEFormUri(sessionKey), false, sendEFormObserver);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(sendEFormObserver);
        super.onDestroy();
    }

    /** A button in the row that hands back code for the open form; EXIT then closes the viewer. */
    private Button button(LinearLayout row, String text, final ResultCode code) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handResult(code);
                if (code == ResultCode.EXIT) {
                    finish();
                }
            }
        });
        row.addView(button);
        return button;
    }

    private void openForm(int index) {
        openForm = index;
        for (int i = 0; i < forms.size(); i++) {
            Form form = forms.get(i);
            form.title.setText((i == index ? "▶ " : "") + form.openSequence + ". " + form.name);
        }
    }

    private Bundle callProvider(String action, Bundle request) {
        request.putString("sessionKey", sessionKey);
        return getContentResolver().call(ViewerProvider.CONTENT_URI, "", action, request);
    }

    /** EFormToolkit.encodeData 의 반대: "CPPUBLIC_" + Base64(AES/CBC/PKCS5Padding, 키 = 세션 키, IV = 0). */
    private String decode(String value) throws Exception {
        if (!value.startsWith("CPPUBLIC_")) {
            return value;       // encodeData 가 암호화에 실패하면 원문을 그대로 보낸다
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.decode(value.substring("CPPUBLIC_".length()), Base64.DEFAULT)));
    }

    private void readForms(String fos) throws Exception {
        NodeList formNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(fos))).getElementsByTagName("form");
        for (int i = 0; i < formNodes.getLength(); i++) {
            Element formElement = (Element) formNodes.item(i);
            Form form = new Form(formElement.getAttribute("name"), Integer.parseInt(formElement.getAttribute("open-sequence")));
            for (Node child = formElement.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && "parameters".equals(child.getNodeName())) {
                    NodeList params = ((Element) child).getElementsByTagName("param");
                    for (int j = 0; j < params.getLength(); j++) {
                        Element param = (Element) params.item(j);
                        form.params.put(param.getAttribute("key"), param.getTextContent());
                    }
                }
            }
            forms.add(form);
        }
    }

    /** 열린 폼의 결과를 실행 옵션이 요청한 대로 만들어 프로바이더에 넘긴다 (프로바이더가 툴킷에 알린다). EXIT 는 결과 코드만. */
    private void handResult(ResultCode code) {
        Form form = forms.get(openForm);
        boolean save = code == ResultCode.SAVE;
        File dir = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
        dir.mkdirs();
        String fileBase = sessionKey + "_" + form.openSequence + "_" + code;

        ResultData resultData = new ResultData();
        resultData.setResultCode(code);
        resultData.setFormOpenSequence(form.openSequence);
        resultData.setFormName(form.name);
        String dataXml = "";
        try {
            if (code != ResultCode.EXIT) {     // 닫기는 저장하는 것이 없다
                if (save ? runOption.isReturnDataXmlOnSave() : runOption.isReturnDataXmlOnTempSave()) {
                    String xml = xml(form, "form-data", "data", false);
                    if (save ? runOption.isDataXmlSaveAsFileOnSave() : runOption.isDataXmlSaveAsFileOnTempSave()) {
                        File file = new File(dir, fileBase + "_data.xml");
                        write(file, xml);
                        resultData.setDataXmlPath(file.getAbsolutePath());
                    } else {
                        dataXml = xml;
                    }
                }
                if (save ? runOption.isReturnImageOnSave() : runOption.isReturnImageOnTempSave()) {
                    resultData.getImagePath().add(writePageImage(dir, fileBase));
                }
                if (save ? runOption.isReturnTempDocumentOnSave() : runOption.isReturnTempDocumentOnTempSave()) {
                    File file = new File(dir, fileBase + ".xml");
                    write(file, xml(form, "form", "param", true));
                    resultData.setTempFilePath(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("뷰어: 결과 파일을 쓰지 못했습니다", e);
        }

        tvMessage.setText("");
        Bundle request = new Bundle();
        request.putSerializable("resultData", resultData);
        request.putString("dataXml", dataXml);
        callProvider(ViewerProvider.VIEWER_PUT_RESULT, request);
    }

    /** 폼의 파라미터를 XML 로: <root name open-sequence>[<parameters>]<item key>값</item>...[</parameters]></root> */
    private static String xml(Form form, String root, String item, boolean wrapParameters) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append('<').append(root).append(" name=\"").append(escape(form.name))
                .append("\" open-sequence=\"").append(form.openSequence).append("\">");
        if (wrapParameters) {
            sb.append("<parameters>");
        }
        for (Map.Entry<String, String> param : form.params.entrySet()) {
            sb.append('<').append(item).append(" key=\"").append(escape(param.getKey())).append("\">")
                    .append(escape(param.getValue())).append("</").append(item).append('>');
        }
        if (wrapParameters) {
            sb.append("</parameters>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void write(File file, String text) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(text);
        }
    }

    /** 한 페이지 이미지: 흰 A4 비율의 작은 JPEG. 품질과 시작 번호는 실행 옵션의 이미지 저장 옵션에서. */
    private String writePageImage(File dir, String fileBase) throws Exception {
        int quality = 100;
        int startIndex = 0;
        if (!runOption.getImageSaveOption().isEmpty()) {
            JSONObject imageOption = new JSONObject(runOption.getImageSaveOption());
            quality = imageOption.optInt("quality", quality);
            startIndex = imageOption.optInt("start-index", startIndex);
        }
        Bitmap page = Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        File file = new File(dir, fileBase + "_" + startIndex + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file.getAbsolutePath();
    }
}
