/*
 * Builds the parameter maps that fill a consent form: one global map of signer values, and one map
 * per form with patient and form fields. makeGlobalParam fetches the user's signature image from
 * the hospital service and stamps the sign and print times. makeNewConsentParam starts fresh forms
 * from form-set items and requests a new OCR tag for each one. makeConsent rebuilds maps from
 * existing consent records and marks unfinished ones as new. Both per-form builders write the key
 * names that EFormSaveHandler later reads from its consentParam list, such as IO_Pt_ID, IO_DeptCd,
 * formRid and rid.
 */
package com.lorsatix.mplus.fatima.consent;

import android.content.Context;

import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.util.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ConsentParameter {

	private static final String TAG = "ConsentParameter";

	/**
	 * A null info returns an empty map. If the signature request fails, signImgStr stays "" and
	 * the other keys are still filled.
	 */
	public static HashMap<String, String> makeGlobalParam(PatientInfoVO info, String userId, Context context) {
		HashMap<String, String> globalParams = new HashMap<String, String>();

		if (info != null) {

			String signImgStr = "";
			// One timestamp is taken once and reused for the sign date, sign time and print time,
			// so the three values always agree.
			String d = Util.logTime();

			try {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("userid", userId);

				HttpCon httpThread = new HttpCon("http://consent.hospital.example:8888/HospitalSvc.asmx", values, "GetSignImage");
				// The call waits on get() for the XML reply, then converts it to JSON and then to
				// a list of row maps. A null body becomes "" before it is parsed.
				JSONObject body = Util.xmltoJsonObject(httpThread.execute().get());
				String jsonData = body == null ? "" : Util.xmlToJsonString(body);
				ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(context, jsonData);

				// Only the first row is used. If that row has no SignImage key, null is stored
				// under IO_SIGNIMG.
				if (mapArrayList.size() > 0) {
					HashMap<String, String> subMap = mapArrayList.get(0);
					signImgStr = subMap.get("SignImage");
				}
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			globalParams.put("userid", userId);
			globalParams.put("IO_device", "M");
			globalParams.put("visitType", info.getVisitType());
			globalParams.put("IO_signdate", d);
			globalParams.put("IO_signtime", d);
			globalParams.put("IO_printtime", d);
			globalParams.put("IO_maindr", (info.getMainDrNm().equals("") ? "" : info.getMainDrNm()));
			globalParams.put("IO_SIGNIMG", signImgStr);

			// This runs after the default is set, so for visit type "E" a non-empty ER doctor name
			// replaces the main doctor in IO_maindr.
			if (info.getVisitType().equals("E") && !info.getErDrNm().equals("")) {
				globalParams.put("IO_maindr", info.getErDrNm());
			}
		}
		return globalParams;
	}

	/**
	 * Each element of activeConsentList is cast to ConsentSetListVO, so any other element type
	 * throws. Every map gets newConsent "true" and has no orderNo, orderCd or rid keys, so the
	 * save handler falls back to "0", "" and "-1" for them.
	 */
	public static ArrayList<HashMap<String, Object>> makeNewConsentParam(PatientInfoVO info, ArrayList activeConsentList, String IO_INPUTNM, Context context) {
		ArrayList<HashMap<String, Object>> newConsentList = new ArrayList<HashMap<String, Object>>();

		// 작성하는 모든 동의서 정보를 HashMap<String, Object>로 담아 둔다.
		for (int i = 0; i < activeConsentList.size(); i++) {
			ConsentSetListVO item = (ConsentSetListVO) activeConsentList.get(i);
			// This makes one blocking service call per form, so three forms cost three requests. A
			// failed call gives that form an empty OCR code.
			String ocr = getOcrTag(context);
			HashMap<String, Object> consentParamMap = new HashMap<String, Object>();

			consentParamMap.put("newConsent", "true");
			consentParamMap.put("hospitalCretno", info.getCretNo());
			consentParamMap.put("ward", info.getWard());
			consentParamMap.put("roomNo", info.getRoomNo());
			consentParamMap.put("IO_ocr_cd", ocr);
			consentParamMap.put("outDate", info.getDschDd());
			consentParamMap.put("mainDrId", info.getMainDrId());
			consentParamMap.put("guid", item.getFormGuid());
			consentParamMap.put("IO_formname", item.getFormName());
			consentParamMap.put("IO_INPUTNM", IO_INPUTNM);
			consentParamMap.put("formCd", item.getFormCd());
			consentParamMap.put("formRid", item.getFormRid());

			// 환자 정보
			consentParamMap.put("IO_Pt_ID", info.getPid());
			consentParamMap.put("IO_sex_age_y_m", info.getSa());
			consentParamMap.put("IO_Pt_name", info.getPatientNm());
			consentParamMap.put("IO_JuminNo", info.getJuminNo());
			// The birthday is the text before the first '-' in JuminNo. With no hyphen, the whole
			// string is used.
			consentParamMap.put("IO_PT_birthday", info.getJuminNo().split("-")[0]);

			// This value is always replaced by the ward/room step below.
			consentParamMap.put("IO_roomNo", info.getRoomNo());
			consentParamMap.put("IO_ADdate", Util.addSlashDate(info.getAdDate()));

			consentParamMap.put("IO_Dept", info.getDeptHngNm());
			consentParamMap.put("IO_Dept2", info.getDeptEngNm());
			consentParamMap.put("IO_DeptCd", info.getDeptCd());

			consentParamMap.put("IO_OPdept", "");
			consentParamMap.put("IO_OPdr", info.getOpDrNm());

			consentParamMap.put("IO_Dx", info.getDxNm());

			consentParamMap.put("IO_bp", info.getBp());
			consentParamMap.put("IO_dm", info.getDm());
			consentParamMap.put("IO_heart", info.getHeart());
			consentParamMap.put("IO_kidney", info.getKidney());
			consentParamMap.put("IO_respiration", info.getRespiration());

			consentParamMap.put("IO_hx", info.getHx());
			consentParamMap.put("IO_allergy", info.getAllergy());
			consentParamMap.put("IO_drug", info.getDrug());
			consentParamMap.put("IO_smoking", info.getSmoking());
			consentParamMap.put("IO_idio", info.getIdio());
			consentParamMap.put("IO_nacrotics", info.getNacrotics());
			consentParamMap.put("IO_airway", info.getAirway());
			consentParamMap.put("IO_hemorrhage", info.getHemorrhage());
			consentParamMap.put("IO_status_etc", info.getStatusEtc());

			// IO_roomNo is set only when both parts are non-empty; for example ward "7W" and room
			// "701" give "7W/701", and otherwise it is "". A null ward or room throws here.
			if (consentParamMap.get("ward").toString().length() > 0 && consentParamMap.get("roomNo").toString().length() > 0) {
				consentParamMap.put("IO_roomNo", consentParamMap.get("ward") + "/" + consentParamMap.get("roomNo"));
			} else {
				consentParamMap.put("IO_roomNo", "");
			}

			// For an outpatient visit in this one department code, the operating doctor field
			// shows the main doctor's name instead.
			if (info.getVisitType().equals("O") && info.getDeptCd().equals("2010300000")) {
				consentParamMap.put("IO_OPdr", info.getMainDrNm());
			}
			newConsentList.add(consentParamMap);
		}

		return newConsentList;
	}

	/**
	 * A type of "patient" reads each element as ConsentListVO, and any other value reads it as
	 * ConsentWriteListVO. The ten locals are declared outside the loop, but every iteration
	 * overwrites all of them before use.
	 */
	public static ArrayList<HashMap<String, Object>> makeConsent(PatientInfoVO info, ArrayList list, String IO_INPUTNM, String type, Context context) {
		ArrayList<HashMap<String, Object>> consentList = new ArrayList<HashMap<String, Object>>();

		String orderNo = "";
		String orderCd = "";
		String ocrNumber = "";
		String cretno = "";
		String consentState = "";
		String mstRid = "";
		String consentName = "";
		String formCd = "";
		String formRid = "";
		String formGuid = "";
		// 환자가 있고 작성해야할 동의서가 있는 경우
		for (int i = 0; i < list.size(); i++) {
			// 히스토리 환자인 경우
			if (type.equals("patient")) {
				ConsentListVO item = (ConsentListVO) list.get(i);
				orderNo = item.getOrderNo();
				orderCd = item.getOrderCd();
				ocrNumber = item.getOcrNumber();
				cretno = item.getCretno();
				consentState = item.getConsentState();
				mstRid = item.getConsentMstRid();

				consentName = item.getConsentName();
				formCd = item.getFormCd();
				formRid = item.getFormRid();
				formGuid = item.getFormGuid();
			} else { // 히스토리 작성인 경우
				ConsentWriteListVO item = (ConsentWriteListVO) list.get(i);
				orderNo = item.getOrderNo();
				orderCd = item.getOrderCd();
				ocrNumber = item.getOcrNumber();
				cretno = item.getCretNo();
				consentState = item.getConsentState();
				mstRid = item.getConsentMstRid();

				consentName = item.getFormNm();
				formCd = item.getFormCd();
				formRid = item.getFormRid();
				formGuid = item.getFormGuid();
			}

			HashMap<String, Object> consentParamMap = new HashMap<String, Object>();
			String newConsentFlag = "false";
			// Only the state "UNFINISHED" marks the consent as new. That flag also decides below
			// whether a guid is attached.
			if (consentState.equals("UNFINISHED")) {
				newConsentFlag = "true";
			} else {
				newConsentFlag = "false";
			}

			consentParamMap.put("newConsent", newConsentFlag);
			consentParamMap.put("hospitalCretno", info.getCretNo());
			consentParamMap.put("ward", info.getWard());
			consentParamMap.put("roomNo", info.getRoomNo());
			consentParamMap.put("orderNo", orderNo);
			consentParamMap.put("orderCd", orderCd);
			consentParamMap.put("IO_ocr_cd", ocrNumber);
			consentParamMap.put("consentCretno", cretno);
			consentParamMap.put("outDate", info.getDschDd());
			consentParamMap.put("mainDrId", info.getMainDrId());
			consentParamMap.put("consentState", consentState);
			consentParamMap.put("rid", mstRid);
			consentParamMap.put("IO_formname", consentName);
			consentParamMap.put("IO_INPUTNM", IO_INPUTNM);
			consentParamMap.put("formCd", formCd);
			consentParamMap.put("formRid", formRid);

			// 환자 정보
			consentParamMap.put("IO_Pt_ID", info.getPid());
			consentParamMap.put("IO_sex_age_y_m", info.getSa());
			consentParamMap.put("IO_Pt_name", info.getPatientNm());
			consentParamMap.put("IO_JuminNo", info.getJuminNo());
			consentParamMap.put("IO_PT_birthday", info.getJuminNo().split("-")[0]);

			consentParamMap.put("IO_ADdate", Util.addSlashDate(info.getAdDate()));

			consentParamMap.put("IO_Dept", info.getDeptHngNm());
			consentParamMap.put("IO_Dept2", info.getDeptEngNm());
			consentParamMap.put("IO_DeptCd", info.getDeptCd());

			// Unlike makeNewConsentParam, which leaves IO_OPdept empty, this takes the operating
			// department from the patient info.
			consentParamMap.put("IO_OPdept", info.getOpDeptNm());
			consentParamMap.put("IO_OPdr", info.getOpDrNm());

			consentParamMap.put("IO_Dx", info.getDxNm());

			consentParamMap.put("IO_bp", info.getBp());
			consentParamMap.put("IO_dm", info.getDm());
			consentParamMap.put("IO_heart", info.getHeart());
			consentParamMap.put("IO_kidney", info.getKidney());
			consentParamMap.put("IO_respiration", info.getRespiration());

			consentParamMap.put("IO_hx", info.getHx());
			consentParamMap.put("IO_allergy", info.getAllergy());
			consentParamMap.put("IO_drug", info.getDrug());
			consentParamMap.put("IO_smoking", info.getSmoking());
			consentParamMap.put("IO_idio", info.getIdio());
			consentParamMap.put("IO_nacrotics", info.getNacrotics());
			consentParamMap.put("IO_airway", info.getAirway());
			consentParamMap.put("IO_hemorrhage", info.getHemorrhage());
			consentParamMap.put("IO_status_etc", info.getStatusEtc());

			// Only a new (unfinished) consent gets a form guid. Finished ones are identified by
			// rid and consentCretno instead.
			if (newConsentFlag.equals("true")) {
				consentParamMap.put("guid", formGuid);
			}

			if (consentParamMap.get("ward").toString().length() > 0 && consentParamMap.get("roomNo").toString().length() > 0) {
				consentParamMap.put("IO_roomNo", consentParamMap.get("ward") + "/" + consentParamMap.get("roomNo"));
			} else {
				consentParamMap.put("IO_roomNo", "");
			}

			if (info.getVisitType().equals("O") && info.getDeptCd().equals("2010300000")) {
				consentParamMap.put("IO_OPdr", info.getMainDrNm());
			}
			consentList.add(consentParamMap);
		}
		return consentList;
	}

	/**
	 * Calls GetOcrTag with no parameters and returns the first row's GetOcrTagResult. It returns
	 * "" on an empty reply or an exception, and null if the key is absent.
	 */
	private static String getOcrTag(Context context) {
		String response = "";
		HashMap<String, String> values = new HashMap<String, String>();
		HttpCon httpThread = new HttpCon("http://consent.hospital.example:8888/HospitalSvc.asmx", values, "GetOcrTag");
		try {
			JSONObject body = Util.xmltoJsonObject(httpThread.execute().get());
			String jsonData = body == null ? "" : Util.xmlToJsonString(body);
			ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(context, jsonData);
			if (mapArrayList.size() > 0) {
				response = mapArrayList.get(0).get("GetOcrTagResult");
			}
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return response;
	}

}
