/*
 * Builds an FOS XML document (global parameters, a page template and a list of forms) from a
 * parameter map and opens the e-form viewer with it. startConsent puts save and exit handlers and
 * a fresh run option on the shared toolkit before opening. If SignWrapper reports that cretNo uses
 * a certificate, a password dialog comes first and the viewer starts only after the certificate
 * check passes. Other viewer results map to string resources shown in the activity's csAlert. The
 * context must be a ConsentActivity because the constructor casts it.
 */
package com.lorsatix.mplus.fatima.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;

/**
 * Eform Class
 */
public class ConsentFacade {

    private Context mContext;
    private ConsentActivity instance;
    private static final String TAG = "ConsentFacade";

    private kr.co.welnonor.eform.EFormToolkit eFormToolkit;

    public ConsentFacade(Context mContext) {
        // Created once and reused by every startConsent call, which replaces its handlers and run
        // option each time.
        eFormToolkit = new kr.co.welnonor.eform.EFormToolkit(mContext);
        this.mContext = mContext;
        instance = (ConsentActivity)mContext;
    }

    /**
     * Each call builds a new RunOption: sensor-driven orientation, first page loaded at start, no
     * caching, INFO logging, camera attach pages placed after the current page, and parameter
     * default values kept.
     */
    private kr.co.welnonor.eform.information.RunOption createRunOption()
    {
        kr.co.welnonor.eform.information.RunOption option = new kr.co.welnonor.eform.information.RunOption();

        option.setScreenOrientation(kr.co.welnonor.eform.type.enumtype.ScreenOrientation.Sensor);
        option.setFirstPageLoad(true);
        option.setUseCaching(false);
        option.setLogLevel(kr.co.welnonor.eform.type.enumtype.LogLevel.INFO);
        option.setFosLogging(true);
        option.setUseCameraAttachPage(true);
        option.setExternalControlDefinedPath("https://eform.clinic.example/eformservice.aspx/");
        option.setParameterDefaultValueClear(false);

        // JSON-like style with single quotes: tints required inputs, sets the missing-signature
        // toast text, shows record, information, temp save, save, exit and page-attach toolbar
        // buttons while hiding tempsave2, and labels the move-next buttons with the tempsave2
        // variant hidden.
        String style = "{'required-input':{'border':{'visible':'false','color':{'b':0,'g':0,'r':225,'a':120},'width':2},'background':{'visible':'true','color':{'b':0,'g':0,'r':225,'a':120}}},'toast-message':{'signature-missing-data':{'text':'서명이 누락되었습니다.'}},'toolbar':{" +
                "\t\t\t\t'buttons':{" +
                "\t\t\t\t\t\t\t'tempsave2':{'visible':'false','enabled':'true','text':''}" +
                "\t\t\t\t\t\t\t,'record':{'visible':'true'}" +
                "\t\t\t\t\t\t\t,'information':{'visible':'true'}" +
                "\t\t\t\t\t\t\t,'tempsave':{'visible':'true','enabled':'true','text':'임시저장'}" +
                "\t\t\t\t\t\t\t,'save':{'visible':'true','enabled':'true','text':'저장'}" +
                "\t\t\t\t\t\t\t,'exit':{'visible':'true','text':'종료'}" +
                "\t\t\t\t\t\t\t,'pageattach':{'visible':'true'}" +
                "\t\t\t\t\t\t\t,'page-number':{'current':{'text-color':{'b':116,'g':186,'r':14,'a':255}}" +
                "\t\t\t\t}},'move-next':{ " +
                "    'buttons':{ " +
                "  \t\t'save-move':{'text':'저장 후 이동','visible':true,'enabled':true} " +
                "   \t\t,'tempsave-move':{'text':'임시저장 후 이동','visible':true,'enabled':true}" +
                "\t\t\t,'tempsave2-move':{ 'text':'임시저장2 후 이동','visible':false ,'enabled':true} " +
                "   \t\t,'move':{'text':'저장 없이 이동','visible':true ,'enabled':true} " +
                "\t}}}}";

        option.setUiStyle(style);

        option.setInitializeScrollOnPageMove(true);
        option.setAttachPagePosition(kr.co.welnonor.eform.type.enumtype.Position.Next);
        option.setBottomToolbarButtonsVisibleOnPenDrawMode(true);

        /**
         * 저장하기
         */
        option.setReturnDataXmlOnSave(true);
        option.setDataXmlSaveAsFileOnSave(false);               // 저장하기 버튼 클릭시 저장한 DataXML파일을 파일로 변환하여 저장할지 설정합니다.
        // On save the viewer returns the data XML in memory, page images per the options below,
        // and the temp document with drawings; no PDF is returned.
        option.setReturnImageOnSave(true);

        String imageSaveOption = "{ 'dpi' \t\t\t: 150 "     // 저장될 이미지의 DPI를 설정합니다. 150으로 설정시 150 DPI로 생성이 됩니다.
                + " ,'gray' \t\t: false "                   // 흑백변환을 할지 설정합니다.
                + " ,'encode' \t\t: 'jpg' "                 // 이미지의 인코딩 방식을 설정합니다.
                + " ,'start-index' \t: 0 "                  // 페이지별로 저장되는 이미지의 파일명 및 이미지 정보(complete)의 id 값에 대한 시작 인덱스 번호를 설정합니다.
                + " ,'quality' \t\t: 100 }";                // 품질을 설정합니다. 수치가 낮을수록 품질이 낮아지지만, 이미지 용량도 작아집니다.
        option.setImageSaveOption(imageSaveOption);

        option.setReturnTempDocumentOnSave(true);
        option.setIncludesDrawingOnDataXml(true);
        option.setReturnPdfOnSave(false);

        /**
        *   임시저장하기(임시저장하기)
        */
        option.setReturnDataXmlOnTempSave(true);
        // Temp save likewise returns data XML in memory, and drawings are kept in the temp
        // document.
        option.setDataXmlSaveAsFileOnTempSave(false);
        option.setIncludesDrawingOnTempDocument(true);

        option.setUseNextDocumentOpenDialogAfterSave(false);

        return option;
    }

    // 전자동의서 시작
    public void startConsent(HashMap<String, Object> params, String resultType, String cretNo) {
        // params must hold "globalParam" (a map, may be absent) and "consentParam" (a list of form
        // maps); the FOS string is built before any viewer starts.
        String fosStr = createFOS(params);

        // Handlers and run option are set before the branch because the certificate path starts
        // the viewer later, from the password dialog, on this same toolkit.
        eFormToolkit.setResultEventHandler(new EFormSaveHandler(mContext, eFormToolkit, params, resultType));
        eFormToolkit.setExitEventHandler(new EformExitEventHandler());
        eFormToolkit.setRunOption(createRunOption());

        // 인증서를 사용하는 경우 암호 팝업창을 띄운다.
        if(SignWrapper.getInstance().isCertificate(cretNo) == false) {
            String result = eFormToolkit.startEFormViewer(fosStr.trim());
            String msg = "";

            // ERROR_004 returns with no alert and SUCCESS leaves msg empty; ERROR_000 to ERROR_002
            // and ERROR_006 take text from string resources, the last formatted with the viewer
            // name.
            if(result.equals("ERROR_004")) {
                return;
            } else if(result.equals("SUCCESS")) {  // 성공

            } else if(result.equals("ERROR_000")) {
                msg = mContext.getString(R.string.ERROR_000);
            } else if(result.equals("ERROR_001")) {
                msg = mContext.getString(R.string.ERROR_001);
            } else if(result.equals("ERROR_002")) {
                msg = mContext.getString(R.string.ERROR_002);
            } else if(result.equals("ERROR_006")) {  // 권한 에러
                msg = String.format(mContext.getString(R.string.permissionDenied) , mContext.getString(R.string.viewer));
            }

            // Any other result opens csAlert with a single confirm button that only dismisses it;
            // a code not matched above shows an empty message.
            if(!result.equals("SUCCESS")) {
                instance.csAlert.show();
                instance.csAlert.setContent(msg, "SINGLE");
                instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        instance.csAlert.dismiss();
                    }
                });
            }
        } else {
            startCertificate(mContext, eFormToolkit, fosStr, cretNo);
        }
    }

    // 인증서 암호인증
    private void startCertificate(Context context, EFormToolkit eFormToolkit, String fosStr, String cretNo) {
        // Input is masked both by the password input type and by the transformation method.
        final EditText passwordEdit = new EditText(context);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Util.setCursorColor(passwordEdit, R.color.black);

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String userId = cretNo;
        // cretNo is shown in the dialog title and also passed as the user id to the certificate
        // check.
        String title = String.format(context.getString(R.string.emptyCertPw), userId);

        final DialogInterface.OnClickListener passwordOkListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String password = passwordEdit.getText().toString();
                try {
                    // Only a passing certificate check opens the viewer; a failed check shows a
                    // dialog with the same title and the failure text.
                    if(SignWrapper.getInstance().certificate(context, userId, password)) {
                        eFormToolkit.startEFormViewer(fosStr);
                    } else {
                        AlertDialog myDialog = Util.getOKDialog(context, title, context.getString(R.string.certAuthFail), null);
                        myDialog.show();
                    }
                    // The keyboard is hidden after either outcome of the check; if the check
                    // throws, the exception message is shown in a dialog titled with the password
                    // prompt instead.
                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                } catch(Exception e) {
                    e.printStackTrace();
                    AlertDialog myDialog = Util.getOKDialog(context, context.getString(R.string.inputCertPw), e.getMessage(), null);
                    myDialog.show();
                }
            }
        };

        final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // 취소버튼 클릭
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            }
        };

        AlertDialog dlg = Util.getPasswordInputDialog(context, title, context.getString(R.string.inputCertPw), passwordOkListener, cancelListener);
        // The password field becomes the dialog's content view before showing, so the OK listener
        // reads its text.
        dlg.setView(passwordEdit);
        dlg.show();
    }

    // FOS 생성
    public String createFOS(HashMap hashMap)
    {
        // Output shape: XML declaration, then fos holding global (page template plus parameters)
        // and form-list. A null consentParam makes createFormString throw NullPointerException on
        // size(), so callers must always supply a list.
        StringBuffer sb = new StringBuffer();
        sb.append("" + "<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("" + "<fos version='1.0'>");

        // Global 정보
        sb.append("" + "  <global>");

        // 페이지 템플릿 생성
        sb.append(createFosPageTemplate());

        // The fixed UrlParam entry comes first, then each globalParam entry; a null or empty
        // globalParam adds nothing.
        sb.append("" + "    <parameters>");

        // globalParam : 고정 파라미터
        sb.append("" + "            <param key='UrlParam'>http://consent.clinic.example:8888/</param>");

        // 고정 파라미터 세팅
        sb.append(createParamString( (HashMap)hashMap.get("globalParam") ));

        sb.append("" + "    </parameters>");
        sb.append("" + "   </global>");

        // 전자동의서 조회
        sb.append("" + "  <form-list>");

        // 전자동의서 리스트 & 파라미터 세팅
        sb.append(createFormString( (List)hashMap.get("consentParam") ));

        sb.append("" + "  </form-list>");

        sb.append("" + "</fos>");

        return sb.toString();
    }

    // 페이지 템플릿 생성
    private String createFosPageTemplate()
    {
        // Fixed block: posts OP=PAGE_TEMPLATE and a PD payload asking the default adapter for
        // GET_LIST, inside CDATA so the inner XML travels as text.
        StringBuffer sb = new StringBuffer();
        sb.append("" + "");
        sb.append("" + "<page-template path='https://eform.clinic.example/eformservice.aspx/' request-encode ='utf-8' response-encode ='utf-8'>");

        // 파라미터
        sb.append("" + "  <template-get-parameters>");
        sb.append("" + "    <post-param key='OP'>");
        sb.append("" + "      <![CDATA[PAGE_TEMPLATE]]>");
        sb.append("" + "    </post-param>");

        sb.append("" + "    <post-param key='PD'>");
        sb.append("" + "      <![CDATA[");
        sb.append("" + "        <data>");
        sb.append("" + "          <action>GET_LIST</action>");
        sb.append("" + "          <params>");
        sb.append("" + "            <param name='adaptername'>defaultadapter</param>");
        sb.append("" + "          </params>");
        sb.append("" + "        </data>");
        sb.append("" + "      ]]>");
        sb.append("" + "     </post-param>");
        sb.append("" + "  </template-get-parameters>");
        sb.append("" + "</page-template>");

        return sb.toString();
    }

    // 전자동의서 생성
    private String createFormString(List<Map<String, String>> consentParam) {
        // One form element per map, numbered by open-sequence from 1 in list order; an empty list
        // gives an empty form-list.
        StringBuffer sb = new StringBuffer();
        sb.append("");

        int openSeq = 0;
        for(int i=0; i < consentParam.size(); i++) {
            Map map = consentParam.get(i);
            String rcvNo   = (String)map.get("rid");
            String tmplNo  = (String)map.get("guid");
            String chkMode = (String)map.get("newConsent");
            int mode = 0;                               // 기본을 뷰어 모드로 설정(기존에 작성된 동의서)
            // Mode 1 only when newConsent is exactly "true"; null or any other value opens an
            // already written document by rid.
            if(chkMode != null && "true".equals(chkMode)) {
                mode = 1;                               // 환자가 최초로 실행시 신규로 생성해서 보여줘야함.
            }

            // Example: maps {newConsent=true, guid=G} then {rid=R}: form 1 posts VIEWER_FORM with
            // action GET, type guid, guid G, version -1; form 2 posts VIEWER_DATA with action
            // GET_DATA and rid R.
            sb.append("    <form name='noname' open-sequence='" + (++openSeq) + "' path='https://eform.clinic.example/eformservice.aspx/' request-encode='utf-8' response-encode='utf-8'>");
            sb.append("      <parameters>");

            // 동의서 파라미터 세팅
            sb.append(createParamString(map));

            sb.append("      </parameters>");

            sb.append("      <form-get-parameters>");
            sb.append("        <post-param key='OP'><![CDATA[" + ( mode == 1 ? "VIEWER_FORM" : "VIEWER_DATA" ) + "]]></post-param>");
            sb.append("        <post-param key='PD'>");
            sb.append("        <![CDATA[");
            sb.append("          <data>");
            sb.append("          <action>" + ( mode == 1 ? "GET" : "GET_DATA" ) + "</action>");
            sb.append("            <params>");
            sb.append("              <param name='adaptername'>defaultadapter</param>");

            if(mode != 0) {
                sb.append("                <param name='type'>guid</param>");
                sb.append("                <param name='guid'>" + tmplNo + "</param>");
                sb.append("                <param name='version'>-1</param>");
            } else {
                sb.append("                <param name='rid'>" + rcvNo + "</param>");
            }

            sb.append("            </params>");
            sb.append("          </data>");
            sb.append("        ]]>");
            sb.append("        </post-param>");
            sb.append("      </form-get-parameters>");
            sb.append("    </form>");
        }

        return sb.toString();
    }

    // 파라미터 세팅
    private String createParamString(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();

        // A null or empty map yields an empty string, so callers can append the result
        // unconditionally.
        if(map != null && !map.isEmpty()) {
            Iterator ki = map.keySet().iterator();
            while (ki.hasNext()) {
                String key = (String) ki.next();
                // rid is skipped because createFormString sends it in the request data when a form
                // is opened by rid.
                if(key.equals("rid")) continue;

                // Each kept key becomes <param key='k'><![CDATA[v]]></param>, null values passing
                // through Util.getNull2EmptyString; order follows the map's key iteration, which a
                // HashMap leaves unspecified.
                sb.append("<param key='")
                        .append(key)
                        .append("'>")
                        .append("<![CDATA[")
                        .append(Util.getNull2EmptyString(map.get(key)))
                        .append("]]>")
                        .append("</param>");
            }
        }
        return sb.toString();
    }
}
