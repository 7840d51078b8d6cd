/*
 * Turns web-service responses, given as XML text, into lists or single instances of the app's
 * value objects. Every public method runs the same pipeline. Util.xmltoJsonObject converts the
 * XML, Util.xmlToJsonString turns the result back into text, and Util.parseJSON turns that text
 * into a list of string maps. In the list methods, the first map is then checked for a wrapper
 * key, and that key's value is parsed again to get the records. Each record's fields are read by
 * key, trimmed, and handed to a value-object constructor or to setters. The methods share no state
 * apart from the TAG constant and can be called in any order.
 */
package com.lorsatix.mplus.fatima.httpTask;

import android.content.Context;
import android.util.Log;

import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static methods, one per response shape. Nothing here keeps state between calls, so
 * each call depends only on its arguments.
 */
public class DataParser {

	/**
	 * Log tag used by getConsetImageList when it prints the converted response.
	 */
	private static final String TAG = "DataParser";

	/**
	 * Builds department entries from the DeptListVO value of the first parsed map. That key is
	 * read without a null check, so the response must contain it.
	 */
	public static ArrayList<DeptListVO> getWardNDeptList(Context context,
                                                         String res) {
		ArrayList<HashMap<String, String>> jsonArray = null;
		// The XML is converted to a JSON object and then back to text, because Util.parseJSON
		// takes a string and returns the list of maps the rest of the method walks.
		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);
		HashMap<String, String> resultMap = Util.parseJSON(context, jsonString)
				.get(0);
		// The wrapper value is fed back into Util.parseJSON, and the maps it returns become the
		// department records.
		jsonString = (resultMap.get("DeptListVO"));
		jsonArray = Util.parseJSON(context, jsonString);
		ArrayList<DeptListVO> deptList = new ArrayList<DeptListVO>();
		for (int i = 0; i < jsonArray.size(); i++) {
			HashMap<String, String> temp = jsonArray.get(i);
			// Every record must carry both deptcd and deptnm. HashMap.get returns null for a
			// missing key, and trim() is called on the result directly with no try around it.
			String deptcd = temp.get("deptcd").trim();
			String deptname = temp.get("deptnm").trim();
			deptList.add(new DeptListVO(deptcd, deptname));
		}

		return deptList;
	}

	/**
	 * Builds the doctor list from the DocListVO wrapper. The list is created first, so callers get
	 * an empty list rather than null when there is nothing to read.
	 */
	public static ArrayList<DoctorListVO> getDoctorList(Context context,
                                                        String res) {
		ArrayList<DoctorListVO> doctorList = new ArrayList<DoctorListVO>();
		ArrayList<HashMap<String, String>> jsonArray = null;
		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);
		jsonArray = Util.parseJSON(context, jsonString);
		// When DocListVO is absent, the loop is skipped and the empty list is returned.
		if ((jsonArray.get(0).get("DocListVO") != null)) {
			jsonString = jsonArray.get(0).get("DocListVO");
			jsonArray = Util.parseJSON(context, jsonString);
			for (int i = 0; i < jsonArray.size(); i++) {
				HashMap<String, String> temp = jsonArray.get(i);
				// As in getWardNDeptList, these trims are unguarded, so each doctor record must
				// hold both doctorid and doctornm or the call ends with a NullPointerException.
				String doctorID = temp.get("doctorid").trim();
				String doctorName = temp.get("doctornm").trim();
				doctorList.add(new DoctorListVO(doctorID, doctorName));
			}
		}

		return doctorList;
	}

	/**
	 * Parses the patient list into one PatientListVO per record. Every field is read defensively,
	 * so a record with missing keys still produces an entry with empty strings in those places.
	 */
	public static ArrayList<PatientListVO> getPatientList(Context context,
                                                          String res) {
		ArrayList<PatientListVO> patientList = new ArrayList<PatientListVO>();
		ArrayList<HashMap<String, String>> jsonArray = null;
		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);
		jsonArray = Util.parseJSON(context, jsonString);
		// When PatListVO is present, the records come from its parsed value. When it is absent,
		// jsonArray keeps the top-level maps, and those maps themselves are read as patient
		// records.
		if ((jsonArray.get(0).get("PatListVO") != null))
			jsonArray = Util.parseJSON(context, jsonArray.get(0).get(
					"PatListVO"));

		// A null or empty list skips the loop, and the empty patientList is returned.
		if (jsonArray != null && jsonArray.size() > 0) {
			for (int i = 0; i < jsonArray.size(); i++) {
				HashMap<String, String> temp = jsonArray.get(i);
				// Each field uses the same pattern: start from "", then trim the map value inside
				// a try. A missing key makes get return null and trim throw; the catch swallows
				// that, and the field stays "". For example, a record without hngnm yields hngnm
				// equal to "".
				String pid = "";
				try {
					pid = temp.get("pid").trim();
					// pid is first set to the trimmed text, then replaced by Util.plusZero2
					// applied to "7" and its integer value. If parseInt fails on text such as
					// "A12", the trimmed text is kept. If the key is missing, pid stays "".
					pid = Util.plusZero2("7", Integer.parseInt(pid));
				} catch (Exception e) {
				}
				String indd = "";
				try {
					indd = temp.get("indd").trim();
				} catch (Exception e) {
				}
				String cretno = "";
				try {
					cretno = temp.get("cretno").trim();
				} catch (Exception e) {
				}
				String seqno = "";
				try {
					seqno = temp.get("seqno").trim();
				} catch (Exception e) {
				}
				String instcd = "";
				try {
					instcd = temp.get("instcd").trim();
				} catch (Exception e) {
				}
				String hngnm = "";
				try {
					hngnm = temp.get("hngnm").trim();
				} catch (Exception e) {
				}
				String fsexamflag = "";
				try {
					fsexamflag = temp.get("fsexamflag").trim();
				} catch (Exception e) {
				}
				String orddeptcd = "";
				try {
					orddeptcd = temp.get("orddeptcd").trim();
				} catch (Exception e) {
				}
				String doctorid = "";
				try {
					doctorid = temp.get("doctorid").trim();
				} catch (Exception e) {
				}
				String hd = "";
				try {
					hd = temp.get("hd").trim();
				} catch (Exception e) {
				}
				String sa = "";
				try {
					sa = temp.get("sa").trim();
				} catch (Exception e) {
				}
				String deptnm = "";
				try {
					deptnm = temp.get("deptnm").trim();
				} catch (Exception e) {
				}
				String deptengabbr = "";
				try {
					deptengabbr = temp.get("deptengabbr").trim();
				} catch (Exception e) {
				}
				String doctornm = "";
				try {
					doctornm = temp.get("doctornm").trim();
				} catch (Exception e) {
				}
				String diagnm = "";
				try {
					diagnm = temp.get("diagnm").trim();
				} catch (Exception e) {
				}
				String dschnoti = "";
				try {
					dschnoti = temp.get("dschnoti").trim();
				} catch (Exception e) {
				}
				String roomcd = "";
				try {
					roomcd = temp.get("roomcd").trim();
				} catch (Exception e) {
				}
				String cnst = "";
				try {
					cnst = temp.get("cnst").trim();
				} catch (Exception e) {
				}
				String ordtype = "";
				try {
					ordtype = temp.get("ordtype").trim();
				} catch (Exception e) {
				}
				String bostyle = "";
				try {
					bostyle = temp.get("bostyle").trim();
				} catch (Exception e) {
				}
				String elbulbodstat = "";
				try {
					elbulbodstat = temp.get("elbulbodstat").trim();
				} catch (Exception e) {
				}
				String ordtm = "";
				try {
					ordtm = temp.get("ordtm").trim();
				} catch (Exception e) {
				}
				String orddrid = "";
				try {
					orddrid = temp.get("orddrid").trim();
				} catch (Exception e) {
				}
				String orddrnm = "";
				try {
					orddrnm = temp.get("orddrnm").trim();
				} catch (Exception e) {
				}
				String orddd = "";
				try {
					orddd = temp.get("orddd").trim();
				} catch (Exception e) {
				}
				String oproomnm = "";
				try {
					oproomnm = temp.get("oproomnm").trim();
					// oproomnm gets the same two-step treatment with "2" instead of "7". A
					// non-numeric room value such as "OR-A" fails in parseInt, so the trimmed text
					// is kept.
					oproomnm = Util.plusZero2("2", Integer.parseInt(oproomnm));
				} catch (Exception e) {
				}
				String anstreqflag = "";
				try {
					anstreqflag = temp.get("anstreqflag").trim();
				} catch (Exception e) {
				}
				String anstdrnm = "";
				try {
					anstdrnm = temp.get("anstdrnm").trim();
				} catch (Exception e) {
				}
				String erorddeptnm = "";
				try {
					erorddeptnm = temp.get("erorddeptnm").trim();
				} catch (Exception e) {
				}
				String ermedispclnm = "";
				try {
					ermedispclnm = temp.get("ermedispclnm").trim();
				} catch (Exception e) {
				}
				String opcnfmdd = "";
				try {
					opcnfmdd = temp.get("opcnfmdd").trim();
				} catch (Exception e) {
				}
				String badcd = "";
				try {
					badcd = temp.get("badcd").trim();
				} catch (Exception e) {
				}
				// The arguments follow the constructor's positional order, all as Strings. Adding
				// or removing a field means changing this call at the matching position, or values
				// silently shift into the wrong slots.
				patientList.add(new PatientListVO(pid, indd, cretno, seqno,
						instcd, hngnm, fsexamflag, orddeptcd, doctorid, hd, sa,
						deptnm, deptengabbr, doctornm, diagnm, dschnoti,
						roomcd, cnst, ordtype, bostyle, elbulbodstat, ordtm,
						orddrid, orddrnm, orddd, oproomnm, anstreqflag,
						anstdrnm, erorddeptnm, ermedispclnm, opcnfmdd, badcd));
			}
		}

		return patientList;
	}

	/**
	 * Reads a single patient's details from the first top-level map, whose keys carry an IO_
	 * prefix, and copies them into a PatientInfoVO through its setters. No wrapper key is unpacked
	 * here, unlike the list methods.
	 */
	public static PatientInfoVO getPatientInfo(Context context, String res) {
		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);
		ArrayList<HashMap<String, String>> jsonArray = Util.parseJSON(context,
				jsonString);// string to json array
		// When GetPatientInfoResult is present and equal to "", the method returns null. Because
		// && binds tighter than ||, the null and empty checks form one condition and the size test
		// is a separate alternative.
		String patientInfoResult = jsonArray.get(0).get("GetPatientInfoResult");
		if (patientInfoResult != null && patientInfoResult.equals("")
				|| jsonArray.size() <= 0)
			return null;

		// Only index 0 is read, so any further maps in the parsed list are ignored.
		HashMap<String, String> temp = jsonArray.get(0);
		String pid = "";
		try {
			pid = temp.get("IO_Pt_ID").trim();
			// As in getPatientList, a numeric IO_Pt_ID is rewritten through Util.plusZero2 with
			// "7". A non-numeric value stays as trimmed text, and a missing key leaves "".
			pid = Util.plusZero2("7", Integer.parseInt(pid));
		} catch (Exception e) {
		}
		String sa = "";
		try {
			sa = temp.get("IO_sex_age_y_m").trim();
		} catch (Exception e) {
		}
		String patientNm = "";
		try {
			patientNm = temp.get("IO_Pt_Name").trim();
		} catch (Exception e) {
		}
		String juminNo = "";
		try {
			juminNo = temp.get("IO_JuminNo").trim();
		} catch (Exception e) {
		}
		String hosType = "";
		try {
			hosType = temp.get("IO_HosType").trim();
		} catch (Exception e) {
		}
		String ward = "";
		try {
			ward = temp.get("IO_Ward").trim();
		} catch (Exception e) {
		}
		String roomNo = "";
		try {
			roomNo = temp.get("IO_RoomNo").trim();
		} catch (Exception e) {
		}
		String adDate = "";
		try {
			adDate = temp.get("IO_ADdate").trim();
		} catch (Exception e) {
		}
		String dschDd = "";
		try {
			dschDd = temp.get("IO_Dschdd").trim();
		} catch (Exception e) {
		}
		String visitType = "";
		try {
			visitType = temp.get("IO_VisitType").trim();
		} catch (Exception e) {
		}
		String deptCd = "";
		try {
			deptCd = temp.get("IO_DeptCd").trim();
		} catch (Exception e) {
		}
		String deptHngNm = "";
		try {
			deptHngNm = temp.get("IO_DeptNm").trim();
		} catch (Exception e) {
		}
		String deptEngNm = "";
		try {
			deptEngNm = temp.get("IO_Dept2").trim();
		} catch (Exception e) {
		}
		String opDeptCd = "";
		try {
			opDeptCd = temp.get("IO_OPdeptCd").trim();
		} catch (Exception e) {
		}
		String opDeptNm = "";
		try {
			opDeptNm = temp.get("IO_OPdeptNm").trim();
		} catch (Exception e) {
		}
		String opDrId = "";
		try {
			opDrId = temp.get("IO_OPdrId").trim();
		} catch (Exception e) {
		}
		String opDrNm = "";
		try {
			opDrNm = temp.get("IO_OPdrNm").trim();
		} catch (Exception e) {
		}
		String dxCd = "";
		try {
			dxCd = temp.get("IO_DxCd").trim();
		} catch (Exception e) {
		}
		String dxNm = "";
		try {
			dxNm = temp.get("IO_DxNm").trim();
		} catch (Exception e) {
		}
		String bp = "";
		try {
			bp = temp.get("IO_bp").trim();
		} catch (Exception e) {
		}
		String dm = "";
		try {
			dm = temp.get("IO_dm").trim();
		} catch (Exception e) {
		}
		String heart = "";
		try {
			heart = temp.get("IO_heart").trim();
		} catch (Exception e) {
		}
		String kidney = "";
		try {
			kidney = temp.get("IO_kidney").trim();
		} catch (Exception e) {
		}
		String respiration = "";
		try {
			respiration = temp.get("IO_respiration").trim();
		} catch (Exception e) {
		}
		String hx = "";
		try {
			hx = temp.get("IO_hx").trim();
		} catch (Exception e) {
		}
		String allergy = "";
		try {
			allergy = temp.get("IO_allergy").trim();
		} catch (Exception e) {
		}
		String drug = "";
		try {
			drug = temp.get("IO_drug").trim();
		} catch (Exception e) {
		}
		String smoking = "";
		try {
			smoking = temp.get("IO_smoking").trim();
		} catch (Exception e) {
		}
		String idio = "";
		try {
			idio = temp.get("IO_idio").trim();
		} catch (Exception e) {
		}
		String nacrotics = "";
		try {
			nacrotics = temp.get("IO_nacrotics").trim();
		} catch (Exception e) {
		}
		String airway = "";
		try {
			airway = temp.get("IO_airway").trim();
		} catch (Exception e) {
		}
		String hemorrhage = "";
		try {
			hemorrhage = temp.get("IO_hemorrhage").trim();
		} catch (Exception e) {
		}
		String statusEtc = "";
		try {
			statusEtc = temp.get("IO_status_etc").trim();
		} catch (Exception e) {
		}
		String orderNo = "";
		try {
			orderNo = temp.get("IO_OrderNo").trim();
		} catch (Exception e) {
		}
		String printTime = "";
		try {
			printTime = temp.get("IO_PrintTime").trim();
		} catch (Exception e) {
		}
		String mainDrId = "";
		try {
            mainDrId = temp.get("IO_MaindrId").trim();
		} catch (Exception e) {
		}
		String mainDrNm = "";
		try {
            mainDrNm = temp.get("IO_MaindrNm").trim();
		} catch (Exception e) {
		}
		String ocrCd = "";
		try {
			ocrCd = temp.get("IO_OcrCd").trim();
		} catch (Exception e) {
		}
		String inputId = "";
		try {
			inputId = temp.get("IO_InputId").trim();
		} catch (Exception e) {
		}
		String inputNm = "";
		try {
			inputNm = temp.get("IO_InputNm").trim();
		} catch (Exception e) {
		}
		String signImg = "";
		try {
			signImg = temp.get("IO_SignImg").trim();
		} catch (Exception e) {
		}
		String cretNo = "";
		try {
			cretNo = temp.get("IO_CretNo").trim();
		} catch (Exception e) {
		}
		String zipCdAddr = "";
		try {
			zipCdAddr = temp.get("IO_Zipcdaddr").trim();
		} catch (Exception e) {
		}
		String telNo = "";
		try {
			telNo = temp.get("IO_Tel").trim();
		} catch (Exception e) {
		}
		String insuKind = "";
		try {
			insuKind = temp.get("IO_Insukind").trim();
		} catch (Exception e) {
		}
		String erDrNm = "";
		try {
			erDrNm = temp.get("IO_ErdrNm").trim();
		} catch (Exception e) {
		}
		// Every setter receives a non-null value. Each local starts as "" and is only replaced by
		// a successful trim, and trim never returns null, so a missing key reaches the VO as "".
		PatientInfoVO patientInfoVO = new PatientInfoVO();
		patientInfoVO.setPid(pid);
		patientInfoVO.setSa(sa);
		patientInfoVO.setPatientNm(patientNm);
		patientInfoVO.setJuminNo(juminNo);
		patientInfoVO.setHosType(hosType);
		patientInfoVO.setWard(ward);
		patientInfoVO.setRoomNo(roomNo);
		patientInfoVO.setAdDate(adDate);
		patientInfoVO.setDschDd(dschDd);
		patientInfoVO.setVisitType(visitType);
		patientInfoVO.setDeptCd(deptCd);
		patientInfoVO.setDeptHngNm(deptHngNm);
		patientInfoVO.setDeptEngNm(deptEngNm);
		patientInfoVO.setOpDeptCd(opDeptCd);
		patientInfoVO.setOpDeptNm(opDeptNm);
		patientInfoVO.setOpDrId(opDrId);
		patientInfoVO.setOpDrNm(opDrNm);
		patientInfoVO.setDxCd(dxCd);
		patientInfoVO.setDxNm(dxNm);
		patientInfoVO.setBp(bp);
		patientInfoVO.setDm(dm);
		patientInfoVO.setHeart(heart);
		patientInfoVO.setKidney(kidney);
		patientInfoVO.setRespiration(respiration);
		patientInfoVO.setHx(hx);
		patientInfoVO.setAllergy(allergy);
		patientInfoVO.setDrug(drug);
		patientInfoVO.setSmoking(smoking);
		patientInfoVO.setIdio(idio);
		patientInfoVO.setNacrotics(nacrotics);
		patientInfoVO.setAirway(airway);
		patientInfoVO.setHemorrhage(hemorrhage);
		patientInfoVO.setStatusEtc(statusEtc);
		patientInfoVO.setOrderNo(orderNo);
		patientInfoVO.setPrintTime(printTime);
		patientInfoVO.setMainDrId(mainDrId);
		patientInfoVO.setMainDrNm(mainDrNm);
		patientInfoVO.setOcrCd(ocrCd);
		patientInfoVO.setInputId(inputId);
		patientInfoVO.setInputNm(inputNm);
		patientInfoVO.setSignImg(signImg);
		patientInfoVO.setCretNo(cretNo);
		patientInfoVO.setZipCdAddr(zipCdAddr);
				patientInfoVO.setTelNo(telNo);
        patientInfoVO.setInsuKind(insuKind);
		patientInfoVO.setErDrNm(erDrNm);

		return patientInfoVO;
	}

	/**
	 * Builds consent entries from a consent list response. It returns an empty list when the
	 * service answers with an empty result value.
	 */
	public static ArrayList<ConsentListVO> getConsentList(Context context,
                                                          String res) {
		ArrayList<ConsentListVO> consentList = new ArrayList<ConsentListVO>();
		ArrayList<HashMap<String, String>> jsonArray = null;

		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);

		jsonArray = Util.parseJSON(context, jsonString);// string to json array

		String tmp = null;

		// If ConsentVO is missing, tmp takes the GetConsentListResult value and jsonArray keeps
		// the top-level maps. Otherwise, tmp holds the ConsentVO text and jsonArray becomes its
		// parsed records.
		if (jsonArray.get(0).get("ConsentVO") == null) {
			tmp = jsonArray.get(0).get("GetConsentListResult");
		} else {
			tmp = jsonArray.get(0).get("ConsentVO");
			jsonArray = Util.parseJSON(context, tmp);
		}

		// An empty string from either key returns the empty list. A null tmp, meaning neither key
		// is present, falls through, and the top-level maps are read as consent records.
		if (tmp != null && tmp.equals(""))
			return consentList;

		for (int i = 0; i < jsonArray.size(); i++) {
			HashMap<String, String> temp = jsonArray.get(i);

			// Fields use the same try-and-default pattern as the patient parsers, so a missing key
			// gives "" instead of failing the whole list.
			String ConsentMstRid = "";
			try {
				ConsentMstRid = temp.get("ConsentMstRid").trim();
			} catch (Exception e) {
			}
			String ConsentStateDisp = "";
			try {
				ConsentStateDisp = temp.get("ConsentStateDisp").trim();
			} catch (Exception e) {
			}
			String ConsentName = "";
			try {
				ConsentName = temp.get("ConsentName").trim();
			} catch (Exception e) {
			}
			String HosType = "";
			try {
				HosType = temp.get("HosType").trim();
			} catch (Exception e) {
			}

			String PatientCode = "";
			try {
				PatientCode = temp.get("PatientCode").trim();
			} catch (Exception e) {
			}
			String VisitType = "";
			try {
				VisitType = temp.get("VisitType").trim();
			} catch (Exception e) {
			}
			String orderNo = "";
			try {
				// The key is looked up as orderNo, unlike the capitalised keys around it. Map
				// lookups are case-sensitive, so the response must use exactly this spelling.
				orderNo = temp.get("orderNo").trim();
			} catch (Exception e) {
			}
			String OrderCd = "";
			try {
				OrderCd = temp.get("OrderCd").trim();
			} catch (Exception e) {
			}
			String OrderNm = "";
			try {
				OrderNm = temp.get("OrderNm").trim();
			} catch (Exception e) {
			}
			String ClnDeptCd = "";
			try {
				ClnDeptCd = temp.get("ClnDeptCd").trim();
			} catch (Exception e) {
			}
			String ClnDeptNm = "";
			try {
				ClnDeptNm = temp.get("ClnDeptNm").trim();
			} catch (Exception e) {
			}
			String Ward = "";
			try {
				Ward = temp.get("Ward").trim();
			} catch (Exception e) {
			}
			String RoomCd = "";
			try {
				RoomCd = temp.get("RoomCd").trim();
			} catch (Exception e) {
			}
			String FormRid = "";
			try {
				FormRid = temp.get("FormRid").trim();
			} catch (Exception e) {
			}
			String FormCd = "";
			try {
				FormCd = temp.get("FormCd").trim();
			} catch (Exception e) {
			}
			String FormGuid = "";
			try {
				FormGuid = temp.get("FormGuid").trim();
			} catch (Exception e) {
			}
			String PrntCnt = "";
			try {
				PrntCnt = temp.get("PrntCnt").trim();
			} catch (Exception e) {
			}
			String OcrNumber = "";
			try {
				OcrNumber = temp.get("OcrNumber").trim();
			} catch (Exception e) {
			}
			String ConsentState = "";
			try {
				ConsentState = temp.get("ConsentState").trim();
			} catch (Exception e) {
			}
			String CosignDcId = "";
			try {
				CosignDcId = temp.get("CosignDcId").trim();
			} catch (Exception e) {
			}
			String CosignDcName = "";
			try {
				CosignDcName = temp.get("CosignDcName").trim();
			} catch (Exception e) {
			}
			String CreateUserId = "";
			try {
				CreateUserId = temp.get("CreateUserId").trim();
			} catch (Exception e) {
			}
			String CreateUserName = "";
			try {
				CreateUserName = temp.get("CreateUserName").trim();
			} catch (Exception e) {
			}
			String CreateDateTime = "";
			try {
				CreateDateTime = temp.get("CreateDateTime").trim();
			} catch (Exception e) {
			}
			String ClnDate = "";
			try {
				ClnDate = temp.get("ClnDate").trim();
			} catch (Exception e) {
			}
			String Cretno = "";
			try {
				Cretno = temp.get("Cretno").trim();
			} catch (Exception e) {
			}
			String OcrTagYN = "";
			try {
				OcrTagYN = temp.get("OcrTagYN").trim();
			} catch (Exception e) {
			}
			// The constructor takes 27 Strings in this exact order. A change to ConsentListVO's
			// parameters must be mirrored here position by position.
			consentList.add(new ConsentListVO(ConsentMstRid, ConsentStateDisp,
					ConsentName, HosType, PatientCode, VisitType, orderNo,
					OrderCd, OrderNm, ClnDeptCd, ClnDeptNm, Ward, RoomCd,
					FormRid, FormCd, FormGuid, PrntCnt, OcrNumber,
					ConsentState, CosignDcId, CosignDcName, CreateUserId,
					CreateUserName, CreateDateTime, ClnDate, Cretno, OcrTagYN));
		}

		return consentList;
	}

	/**
	 * Parses either a consent-set response or a search response into ConsentSetListVO entries.
	 * method decides whether the category text is kept, and it must not be null because equals is
	 * called on it.
	 */
	public static ArrayList<ConsentSetListVO> getConsentSetList(Context context,
                                                                String res, String method) {
		ArrayList<ConsentSetListVO> consetSetList = new ArrayList<ConsentSetListVO>();
		ArrayList<HashMap<String, String>> jsonArray = null;

		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);

		jsonArray = Util.parseJSON(context, jsonString);// string to json array
		// Wrapper keys are tried in order: ConsentBySearchVO first, then ConsentSetVO. If neither
		// is present but either result key is, jsonArray is set to null and an empty list is
		// returned. If none of the four keys appears, the top-level maps are iterated as records.
		if (jsonArray.get(0).get("ConsentBySearchVO") != null) {
			jsonArray = Util.parseJSON(context, jsonArray.get(0).get(
					"ConsentBySearchVO")); // 서식명 검색
		} else if (jsonArray.get(0).get("ConsentSetVO") != null) {
			jsonArray = Util.parseJSON(context, jsonArray.get(0).get(
					"ConsentSetVO"));
		} else if (jsonArray.get(0).get("GetConsentSetListResult") != null
				|| jsonArray.get(0).get("GetConsentBySearchResult") != null) {
			jsonArray = null;
		}

		if (jsonArray == null)
			return consetSetList;

		for (int i = 0; i < jsonArray.size(); i++) {
			HashMap<String, String> temp = jsonArray.get(i);
			// Each field defaults to "" and is replaced only when its key is present, as in the
			// other parsers.
			String FormRid = "";

			try {
				FormRid = temp.get("FormRid").trim();
			} catch (Exception e) {
			}

			String FormGuid = "";
			try {
				FormGuid = temp.get("FormGuid").trim();
			} catch (Exception e) {
			}
			String FormCd = "";
			try {
				FormCd = temp.get("FormCd").trim();
			} catch (Exception e) {
			}
			String FormName = "";
			try {
				FormName = temp.get("FormName").trim();
			} catch (Exception e) {
			}

			String SetAuth = "";
			try {
				SetAuth = temp.get("SetAuth").trim();
			} catch (Exception e) {
			}
			String FullCategoryName = "";
			try {
				FullCategoryName = temp.get("FullCategoryName").trim();
			} catch (Exception e) {
			}
			String PrntCnt = "";
			try {
				PrntCnt = temp.get("PrntCnt").trim();
			} catch (Exception e) {
			}
			String PrintOnly = "";
			try {
				PrintOnly = temp.get("PrintOnly").trim();
			} catch (Exception e) {
			}
			String OcrTagYN = "";
			try {
				OcrTagYN = temp.get("OcrTagYN").trim();
			} catch (Exception e) {
			}
			ConsentSetListVO consentSetListVO = null;
			// For "GetConsentSetList", the sixth argument is "" even if the record carries
			// FullCategoryName. Any other method value passes the parsed FullCategoryName through.
			if (method.equals("GetConsentSetList")) {
				consentSetListVO = new ConsentSetListVO(FormRid, FormGuid,
						FormCd, FormName, SetAuth, "", PrntCnt, PrintOnly,
						OcrTagYN);
			} else {
				consentSetListVO = new ConsentSetListVO(FormRid, FormGuid,
						FormCd, FormName, SetAuth, FullCategoryName, PrntCnt,
						PrintOnly, OcrTagYN);
			}
			consetSetList.add(consentSetListVO);
		}

		return consetSetList;
	}

	/**
	 * Builds category entries without naming a wrapper key. Whatever key the first map holds is
	 * used as the source of the records.
	 */
	public static ArrayList<CategoryVO> getCategoryList(Context context,
                                                        String res) {
		ArrayList<CategoryVO> categoryList = new ArrayList<CategoryVO>();
		ArrayList<HashMap<String, String>> jsonArray = null;

		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);

		jsonArray = Util.parseJSON(context, jsonString);// string to json array

		ArrayList<HashMap<String, String>> categoryArray = null;
		// Each key's value is parsed in turn and overwrites the previous result. categoryArray
		// therefore ends up as the parse of the last key visited in the HashMap's iteration order;
		// with exactly one key, that is simply its value.
		for (String key : jsonArray.get(0).keySet()) {
			categoryArray = Util.parseJSON(context, jsonArray.get(0).get(key));
		}

		// A response whose first map has no keys leaves categoryArray null, and an empty parse
		// leaves it at size 0. Both cases return the empty list.
		if (categoryArray == null || categoryArray.size() == 0)
			return categoryList;

		for (int i = 0; i < categoryArray.size(); i++) {
			HashMap<String, String> temp = categoryArray.get(i);
			String categoryType = "";
			try {
				categoryType = temp.get("CategoryType").trim();
			} catch (Exception e) {
			}
			String categoryId = "";
			try {
				categoryId = temp.get("CategoryId").trim();
			} catch (Exception e) {
			}
			String categoryNm = "";
			try {
				categoryNm = temp.get("CategoryName").trim();
			} catch (Exception e) {
			}
			// CategoryVO receives type, id and name in that order. Missing keys arrive as "".
			CategoryVO categoryVO = new CategoryVO(categoryType, categoryId,
					categoryNm);
			categoryList.add(categoryVO);
		}

		return categoryList;
	}

	/**
	 * Builds the list of consent forms returned for a doctor as ConsentWriteListVO entries. Keys
	 * in this response are all lower case.
	 */
	public static ArrayList<ConsentWriteListVO> getUnfinishedListPerDoctor(
			Context context, String res) {
		ArrayList<ConsentWriteListVO> unFinishedList = new ArrayList<ConsentWriteListVO>();
		ArrayList<HashMap<String, String>> jsonArray = null;

		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);

		jsonArray = Util.parseJSON(context, jsonString);// string to json array

		// UnFinishedListVO is unpacked when present. A bare GetUnfinishedListPerDoctorResult means
		// there are no records, so jsonArray is set to null. With neither key present, the
		// top-level maps are read as records.
		if (jsonArray.get(0).get("UnFinishedListVO") != null) {
			jsonArray = Util.parseJSON(context, jsonArray.get(0).get(
					"UnFinishedListVO"));
		} else if (jsonArray.get(0).get("GetUnfinishedListPerDoctorResult") != null) {
			jsonArray = null;
		}

		if (jsonArray == null)
			return unFinishedList;

		for (int i = 0; i < jsonArray.size(); i++) {
			HashMap<String, String> temp = jsonArray.get(i);
			String pid = "";
			try {
				pid = temp.get("pid").trim();
				// pid is normalised through Util.plusZero2 with "7" as in getPatientList. A
				// non-numeric value stays as trimmed text, and a missing key stays "".
				pid = Util.plusZero2("7", Integer.parseInt(pid));
			} catch (Exception e) {
			}
			String formcd = "";
			try {
				formcd = temp.get("formcd").trim();
			} catch (Exception e) {
			}
			String formnm = "";
			try {
				formnm = temp.get("formnm").trim();
			} catch (Exception e) {
			}
			String hngnm = "";
			try {
				hngnm = temp.get("hngnm").trim();
			} catch (Exception e) {
			}
			String orderdate = "";
			try {
				orderdate = temp.get("orderdate").trim();
			} catch (Exception e) {
			}
			String printonly = "";
			try {
				printonly = temp.get("printonly").trim();
			} catch (Exception e) {
			}
			String certtarget = "";
			try {
				certtarget = temp.get("certtarget").trim();
			} catch (Exception e) {
			}
			String consentstate = "";
			try {
				consentstate = temp.get("consentstate").trim();
			} catch (Exception e) {
			}
			String consentmstrid = "";
			try {
				consentmstrid = temp.get("consentmstrid").trim();
			} catch (Exception e) {
			}
			String orddd = "";
			try {
				orddd = temp.get("orddd").trim();
			} catch (Exception e) {
			}
			String ordtype = "";
			try {
				ordtype = temp.get("ordtype").trim();
			} catch (Exception e) {
			}
			String orddeptcd = "";
			try {
				orddeptcd = temp.get("orddeptcd").trim();
			} catch (Exception e) {
			}
			String orderno = "";
			try {
				orderno= temp.get("orderno").trim();
			} catch (Exception e) {
			}
			String ordercd = "";
			try {
				ordercd = temp.get("ordercd").trim();
			} catch (Exception e) {
			}
			String ocrnumber = "";
			try {
				ocrnumber = temp.get("ocrnumber").trim();
			} catch (Exception e) {
			}
			String cretno = "";
			try {
				cretno = temp.get("cretno").trim();
			} catch (Exception e) {
			}
			String createusername = "";
			try {
				createusername = temp.get("createusername").trim();
			} catch (Exception e) {
			}
			String formrid = "";
			try {
				formrid = temp.get("formrid").trim();
			} catch (Exception e) {
			}
			String formguid = "";
			try {
				formguid = temp.get("formguid").trim();
			} catch (Exception e) {
			}
			// The nineteen values are passed positionally. orderdate and orddd are separate keys
			// and separate arguments, so they must not be swapped when editing.
			ConsentWriteListVO unFinishedVO = new ConsentWriteListVO(pid,
					formcd, formnm, hngnm, orderdate, printonly, certtarget,
					consentstate, consentmstrid, orddd, ordtype, orddeptcd, orderno,
					ordercd, ocrnumber, cretno, createusername, formrid,
					formguid);
			unFinishedList.add(unFinishedVO);
		}

		return unFinishedList;
	}

	/**
	 * Builds consent image entries, one per image record, from the ConsentImageVO wrapper or from
	 * the top-level maps.
	 */
	public static ArrayList<ConsentImageListVO> getConsetImageList(
                                                                   Context context, String res) {
		ArrayList<ConsentImageListVO> imageList = new ArrayList<ConsentImageListVO>();
		ArrayList<HashMap<String, String>> jsonArray = null;

		JSONObject jObject = Util.xmltoJsonObject(res);
		String jsonString = Util.xmlToJsonString(jObject);

		// Writes the whole converted response to the log at error level under TAG on every call,
		// whatever its size.
		Log.e(TAG, "res -- > " + jsonString);

		jsonArray = Util.parseJSON(context, jsonString);// string to json array

		// ConsentImageVO is the only wrapper checked. Without it, the top-level maps are read as
		// image records.
		if (jsonArray.get(0).get("ConsentImageVO") != null) {
			jsonArray = Util.parseJSON(context, jsonArray.get(0).get(
					"ConsentImageVO"));
		}

		// A null or empty record list returns the empty imageList.
		if (jsonArray == null || jsonArray.size() == 0)
			return imageList;

		for (int i = 0; i < jsonArray.size(); i++) {
			HashMap<String, String> temp = jsonArray.get(i);
			String ConsentMstRid = "";
			try {
				ConsentMstRid = temp.get("ConsentMstRid").trim();
			} catch (Exception e) {
			}
			String ConsentImageRid = "";
			try {
				ConsentImageRid = temp.get("ConsentImageRid").trim();
			} catch (Exception e) {
			}
			String FormRid = "";
			try {
				FormRid = temp.get("FormRid").trim();
			} catch (Exception e) {
			}
			String ImagePath = "";
			try {
				ImagePath = temp.get("ImagePath").trim();
			} catch (Exception e) {
			}
			String ImageFilename = "";
			try {
				ImageFilename = temp.get("ImageFilename").trim();
			} catch (Exception e) {
			}
			String CompleteYn = "";
			try {
				CompleteYn = temp.get("CompleteYn").trim();
			} catch (Exception e) {
			}
			String CreateUserId = "";
			try {
				CreateUserId = temp.get("CreateUserId").trim();
			} catch (Exception e) {
			}
			String CreateDatetime = "";
			try {
				CreateDatetime = temp.get("CreateDatetime").trim();
			} catch (Exception e) {
			}

			// The eight fields map one to one onto ConsentImageListVO's constructor. Missing keys
			// arrive as "", never null.
			ConsentImageListVO imageVO = new ConsentImageListVO(ConsentMstRid,
					ConsentImageRid, FormRid, ImagePath, ImageFilename,
					CompleteYn, CreateUserId, CreateDatetime);
			imageList.add(imageVO);
		}

		return imageList;
	}
}
