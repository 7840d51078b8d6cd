/*
 * Handles the form viewer's result event by building a save payload and posting it to the consent
 * service. The payload combines the stored consent parameters for the opened form with the
 * viewer's temporary XML file. SAVE first uploads each page image, hashes it, signs the joined
 * hashes and calls SaveCompleteAll. TEMP_SAVE calls SaveTempData. The shared callBack reads
 * buttonType and saveData, which are set during eventReceived and saveProcess before any request
 * goes out. On success it refreshes the activity's lists and closes the viewer with OK; a failure
 * closes it with a cancel message named after the button type.
 */
package com.lorsatix.mplus.fatima.consent;

import android.content.Context;
import android.util.Log;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpImageUpload;
import com.lorsatix.mplus.fatima.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

import org.json.JSONObject;

public class EFormSaveHandler implements IEventHandler<ResultEventArgs> {

	private static final String TAG = "EFormSaveHandler";
	private Context mContext;
	private EFormToolkit eFormToolkit;
	private HashMap<String, Object> consentData;
	/**
	 * This holds the payload of the latest event, and the callback reads its patientCode and
	 * clnDate after the reply arrives.
	 */
	private HashMap<String, Object> saveData = null;
	/**
	 * This holds the result code's enum name, which the callback uses to choose the result key and
	 * the failure message.
	 */
	private String buttonType = "";
	private String apiType = "";

	private ConsentActivity instance;

	public EFormSaveHandler(Context context, EFormToolkit toolkit, HashMap<String, Object> consentData, String apiType) {
		this.mContext = context;
		this.eFormToolkit = toolkit;
		this.consentData = consentData;
		this.apiType = apiType;
		// The context must be a ConsentActivity, or the constructor throws. The callback uses it
		// to refresh the centerMenu and history lists.
		instance = (ConsentActivity) context;
	}

	@Override
	public void eventReceived(Object sender, ResultEventArgs resultEventArgs) {
		// A null result means the temporary file could not be read; the cancel event has already
		// been sent, so no request is made.
		saveData = createSaveData(resultEventArgs, consentData);
		if (saveData != null) {
			saveProcess(saveData, resultEventArgs);
		}
	}

	private void saveProcess(HashMap<String, Object> saveData, ResultEventArgs resultEventArgs) {
		buttonType = resultEventArgs.getResultCode().toString();

		// With no network, the viewer is cancelled and no request is sent.
		if (!Util.checkNetwork(mContext)) {
			eFormToolkit.sendEFormViewerCancelEvent(mContext.getString(R.string.networkError));
		} else {
			Log.e(TAG, "buttonType -- > " + buttonType);

			switch (resultEventArgs.getResultCode()) {
				case SAVE:
					HashMap<String, String> images = imageUpload(resultEventArgs, saveData.get("userId").toString());
					// A null map means an upload or a hash failed, so stop() reports the save as
					// failed.
					if (images == null) {
						callBack.stop();
						break;
					}
					// This adds certResult, certTarget, imageFileJson and consentState
					// "CERTIFY_CMP" to the payload, but only on a full save.
					saveData.putAll(images);
					Util.callHttp(mContext, "http://consent.hospital.example:8888/ConsentSvc.asmx", "SaveCompleteAll", (HashMap) saveData, callBack);
					break;
				case TEMP_SAVE:
					Util.callHttp(mContext, "http://consent.hospital.example:8888/ConsentSvc.asmx", "SaveTempData", (HashMap) saveData, callBack);
					break;
				// Any other result code sends no request and no viewer event.
				default:
					break;
			}
		}
	}

	private HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void result(String s) {

			Log.e(TAG, "save result -- > " + s);
			// Only TEMP_SAVE is checked against SaveTempDataResult; every other button type is
			// checked against SaveCompleteAllResult.
			if (buttonType.equals("TEMP_SAVE")) {
				if (s != null && !s.equals("")) {
					String jsonData = Util.xmlToJsonString(Util.xmltoJsonObject(s));
					ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, jsonData);

					// 결과가 없는 응답도 실패("0")로 본다.
					if (mapArrayList.isEmpty() || mapArrayList.get(0).getOrDefault("SaveTempDataResult", "0").equals("0")) {
						this.stop();
						return;
					} else {
						String patientCode = saveData.get("patientCode").toString().trim();
						String date = saveData.get("clnDate").toString().trim();

						if (instance.centerMenu != null) {
							// The center consent list is reloaded for every apiType except
							// "write", and only if that menu exists.
							if (!apiType.equals("write")) {
								instance.centerMenu.getConsentList(patientCode, date);
							}
						}
					}
				} else {
					this.stop();
					return;
				}
			} else {
				if (s != null && !s.equals("")) {

					String jsonData = Util.xmlToJsonString(Util.xmltoJsonObject(s));
					ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, jsonData);
					// 결과가 없는 응답도 실패("0")로 본다.
					String response = mapArrayList.isEmpty() ? "0" : mapArrayList.get(0).getOrDefault("SaveCompleteAllResult", "0");
					Log.e(TAG, "mapArrayList -- > " + mapArrayList);

					if (response.equals("0")) {
						this.stop();
						return;
					} else {
						String patientCode = saveData.get("patientCode").toString().trim();
						String date = saveData.get("clnDate").toString().trim();

						if (instance.centerMenu != null) {
							if (!apiType.equals("write")) {
								instance.centerMenu.getConsentList(patientCode, date);
							}
						}

						// Only a full save also reloads the history list, and only for apiType
						// "patient" or "write".
						if (apiType.equals("patient") || apiType.equals("write")) {
							instance.history.getHistoryConsentList(apiType);
						}
					}
				} else {
					this.stop();
					return;
				}
			}

			// This is reached only after a non-zero result, and it closes the viewer as
			// successful.
			eFormToolkit.sendEFormViewerOkEvent();

		}

		@Override
		public void error() {
			this.stop();
		}

		@Override
		public void stop() {
			// An unknown button type leaves msg empty, so the saveFailed template is formatted
			// with an empty label.
			String msg = "";
			String msg2 = "";
			if (buttonType.equals(ResultCode.SAVE.toString())) { // 저장
				msg = mContext.getString(R.string.cert);
			} else if (buttonType.equals(ResultCode.TEMP_SAVE.toString())) {
				msg = mContext.getString(R.string.temp);
			} else if (buttonType.equals(ResultCode.TEMP_SAVE2.toString())) {
				msg = mContext.getString(R.string.confirm);
			}
			msg2 = String.format(mContext.getString(R.string.saveFailed), msg);
			eFormToolkit.sendEFormViewerCancelEvent(msg2);
		}
	};

	/**
	 * 전자 동의서에 사용하고자 하는 데이터를 입력한다.
	 *
	 * @param result 전자 동의서 데이터
	 */
	private HashMap<String, Object> createSaveData(ResultEventArgs result, HashMap<String, Object> consentData) {
		HashMap<String, Object> saveData = new HashMap<String, Object>();

		// The open sequence counts from 1, so the first opened form (sequence 1) reads index 0 of
		// the consentParam list.
		int formNumber = result.getFormOpenSequence() - 1;
		HashMap<String, String> globalParam = (HashMap) consentData.get("globalParam");
		HashMap<String, String> consentParam = (HashMap) ((ArrayList) consentData.get("consentParam")).get(formNumber);

		String userId = globalParam.get("userid");
		String patientCode = consentParam.get("IO_Pt_ID");
		String deptCode = consentParam.get("IO_DeptCd");
		String formRid = consentParam.get("formRid");
		String formCd = consentParam.get("formCd");
		// Fresh forms carry no rid, so they are sent with consentMstRid "-1".
		String consentMstRid = consentParam.get("rid") == null ? "-1" : consentParam.get("rid");
		String dataXml = result.getDataXml();
		String macAddress = Util.getMACAddress();

		String visitType = globalParam.get("visitType");
		String dateStr = consentParam.get("IO_ADdate");
		String ward = consentParam.get("ward");
		String roomNo = consentParam.get("roomNo");

		// A missing or empty order number becomes "0".
		String orderNo = (consentParam.get("orderNo") == null || consentParam.get("orderNo").equals("")) ? "0" : consentParam.get("orderNo");
		String orderName = consentParam.get("IO_Dx");
		String orderCd = consentParam.get("orderCd") == null ? "" : consentParam.get("orderCd");
		String ocrCode = consentParam.get("IO_ocr_cd");

		String cretno = consentParam.get("hospitalCretno") == null ? "0" : consentParam.get("hospitalCretno");

		String createUserName = consentParam.get("IO_INPUTNM");
		String modifyUserName = consentParam.get("IO_INPUTNM");

		String dschdd = consentParam.get("outDate");
		String mainDrId = consentParam.get("mainDrId");
		String formXml = "";

		// 파일에서 데이터를 읽어와 스트링 형태로 반환합니다.
		String filePath = result.getTempFilePath();
		StringBuffer buffer = new StringBuffer();

		// readLine drops the line breaks, so the lines are joined with no separator. A read
		// failure cancels the viewer and returns null before the file is deleted.
		if (filePath != null && !"".equals(filePath)) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(filePath));
				while (br.ready()) {
					buffer.append(br.readLine());
				}
			} catch (Exception e) {
				e.printStackTrace();
				eFormToolkit.sendEFormViewerCancelEvent(mContext.getString(R.string.notReadEptFile));
				return null;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// 사용자 데이터 임시 저장 파일을 삭제합니다.
		if (filePath != null) {
			// Once read, the temporary file is deleted whether or not it held any content.
			File file = new File(filePath);
			file.delete();
		}

		//  실제 서버에 송신하는 파라메터인 formXml 형태는 filePath 값이 아닌 실제 데이터를 담은 XML이어야 합니다.
		formXml = buffer.toString();

		// 파라메터에 저장정보를 담는다.
		saveData.put("userId", userId);
		saveData.put("patientCode", patientCode);
		saveData.put("clnDeptCode", deptCode);
		saveData.put("formRid", formRid);
		saveData.put("formCd", formCd);
		saveData.put("consentMstRid", consentMstRid); // 동의서 RID
		saveData.put("rewriteConsentMstRid", "0");
		saveData.put("formXml", formXml);

		try {
			// If encoding fails, dataXml is left out of the payload and the save still goes ahead.
			saveData.put("dataXml", Util.base64Encode(dataXml));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		saveData.put("deviceType", "AND"); // AND: ANDROID
		saveData.put("deviceIdentNo", macAddress);
		saveData.put("vistType", visitType);
		saveData.put("hosType", "111");
		// The slashes added to IO_ADdate are stripped here, and the callback later reads this
		// value as the date for reloading the list.
		saveData.put("clnDate", Util.removeSlashStr(dateStr));
		saveData.put("ward", ward);
		saveData.put("roomcd", roomNo);
		saveData.put("orderNo", orderNo);
		saveData.put("orderName", orderName);
		saveData.put("orderCd", orderCd);
		saveData.put("ocrCode", ocrCode);
		saveData.put("cretno", cretno);
		saveData.put("createUserName", createUserName); // 동의서 작성자
		saveData.put("modifyUserName", modifyUserName); // 동의서 수정자
		saveData.put("dschdd", dschdd);
		saveData.put("mainDrId", mainDrId);

		return saveData;
	}

	/**
	 * Each image is uploaded under a path such as "yyyyMM/dd/page1.png", built from the current
	 * date and the file name. The method returns null on the first failed upload or hash, so any
	 * later images are not sent.
	 */
	private HashMap<String, String> imageUpload(ResultEventArgs resultEventArgs, String userId) {
		HashMap<String, String> response = new HashMap<String, String>();
		ArrayList<String> imagePaths = resultEventArgs.getImagePath();

		JSONObject subObj = new JSONObject();
		StringBuffer hashValue = new StringBuffer();

		String certResult = "";
		String imageSizeStr = "";

		try {
			for (int i = 0; i < imagePaths.size(); i++) {
				File file = new File(imagePaths.get(i));

				String saveUrl = Util.convertDateString(new Date(), "yyyyMM/dd/") + file.getName();

				imageSizeStr += String.valueOf(file.length() / 1024);
				if (imagePaths.size() - 1 > i) {
					imageSizeStr += ", ";
				}

				boolean uploadResult = new HttpImageUpload("http://consent.hospital.example:8888/fileUploadAll.aspx", file, saveUrl).execute().get();
				if (!uploadResult) {
					return null;
				}
				// The imageFile keys count from 1, matching the page order.
				subObj.put("imageFile" + (i + 1), saveUrl);
				hashValue.append(createHashValue(file));
				if ((i + 1) < imagePaths.size()) {
					// The hashes are joined with '^' and no trailing separator, so two images give
					// "h1^h2". This joined string is what gets signed and sent as certTarget.
					hashValue.append("^");
				}
				// A local image is deleted only after it has been uploaded and hashed.
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		certResult = SignWrapper.getInstance().signData(userId, hashValue.toString());

		// A null signature is sent as an empty certResult rather than aborting the save.
		if (certResult == null) {
			certResult = "";
		}

		response.put("certResult", certResult);
		response.put("certTarget", hashValue.toString());
		response.put("consentState", "CERTIFY_CMP");
		response.put("imageFileJson", subObj.toString());
		return response;
	}

	/**
	 * Sizes the buffer from available(), reads the stream once and returns the SHA-256 of those
	 * bytes through Util.sha256.
	 */
	private String createHashValue(File file) throws Exception {
		String hash = "";
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

		byte[] imageByte = new byte[bis.available()];
		bis.read(imageByte);
		bis.close();
		hash = Util.sha256(null, imageByte);
		return hash;
	}
}
