/*
 * Shows a patient's consent forms in a RecyclerView and starts either image viewing or a
 * multi-form write when a row is tapped. Binding colours each row's status badge and text from its
 * consent state, and check boxes record selected rows in checkMap, keyed by adapter position. A
 * tap on a certified row downloads its images and opens ImageActivity. Any other tap adds the row
 * to the selection, checks each selected form with the server and loads patient info. It then
 * hands the writable forms to ConsentFacade, and clears checkMap and refreshes the list on the
 * paths that run to the end.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.BuildConfig;
import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.ImageActivity;
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Requires the given Context to be a ConsentActivity, because the constructor casts it and the
 * click handlers use that activity's alert, dialog and mobile flag.
 */
public class ConsentWriteAdapter extends RecyclerView.Adapter<ConsentWriteAdapter.ViewHolder> {
	private static final String TAG = "ConsentWriteAdapter";
	private AppCompatActivity mActivity;
	private Context mContext;
	public ArrayList<ConsentWriteListVO> arrayList;
	private ConsentActivity instance;

	/**
	 * Maps a row position to its consentMstRid for every checked row; the click handler reads only
	 * the keys.
	 */
	public HashMap<Integer, Object> checkMap;
	/**
	 * Passed unchanged to ConsentFacade.startConsent when a write session starts.
	 */
	private String apiType = "";

	public ConsentWriteAdapter(AppCompatActivity activity, Context context, ArrayList<ConsentWriteListVO> arrayList, String apiType){
		this.mActivity = activity;
		this.mContext = context;
		this.arrayList = arrayList;
		this.instance = (ConsentActivity) context;
		this.checkMap = new HashMap<>();
		this.apiType = apiType;
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_list_item, parent, false);
		final ViewHolder vh = new ViewHolder(view);
		vh.listLayer = view.findViewById(R.id.listLayer);
		vh.tvConsentName = view.findViewById(R.id.tvConsentName);
		vh.tvPatientName = view.findViewById(R.id.tvPatientName);
		vh.tvTemp = view.findViewById(R.id.tvTemp);
		vh.tvSubText = view.findViewById(R.id.tvSubText);
		vh.chkConsent = view.findViewById(R.id.chkConsent);

		vh.listLayer.setTag(vh);
		vh.tvSubText.setTag(vh);
		vh.chkConsent.setTag(vh);

		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final ConsentWriteListVO listVO = arrayList.get(position);

		String consentState = listVO.getConsentState();
		String formNm = listVO.getFormNm();
		String pid = listVO.getPid();
		String hngNm = listVO.getHngNm();
		String subText = "";
		// Only drawable2 below is recoloured.
		GradientDrawable drawable = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();
		SpannableStringBuilder builder = new SpannableStringBuilder();

		SpannableString pidText= new SpannableString(pid);
		pidText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.commonColor)),0,pid.length(),0);
		builder.append(pidText);
		builder.append(" " + hngNm);

		// mutate() gives this row its own drawable state, so setting the colour does not recolour
		// other rows whose badge shares the same background resource.
		GradientDrawable drawable2 = (GradientDrawable) holder.tvSubText.getBackground().mutate().getCurrent();

		// A state matching none of these branches leaves subText empty and sets no colour.
		if(consentState.equals("UNFINISHED")){ //작성중
			drawable2.setColor(ContextCompat.getColor(mContext, R.color.alertColor));
			subText = mContext.getString(R.string.noWrite);
		}else if(consentState.equals("TEMP") || consentState.equals("FNU_PRINT")){ //임시저장
			drawable2.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
			if(consentState.equals("TEMP")){
				subText = mContext.getString(R.string.tempSave);
			}else{
				subText = mContext.getString(R.string.fnuPrint);
			}
		}else if(consentState.equals("VERBAL")){ //구두확인
			drawable2.setColor(ContextCompat.getColor(mContext, R.color.vervbalColor));
			subText = mContext.getString(R.string.checkGudu);
		}else if(consentState.equals("ELECTR_CMP")){ //전자서명
			drawable2.setColor(ContextCompat.getColor(mContext, R.color.userDeptColor));
			subText = mContext.getString(R.string.electSign);
		}else if(consentState.equals("CERTIFY_CMP")){ //인증작성
			drawable2.setColor(ContextCompat.getColor(mContext, R.color.sexNAgeColor));
			subText = mContext.getString(R.string.cert);
		}else if(consentState.equals("PAPER_OUT")){ //프린트
			drawable2.setColor(ContextCompat.getColor(mContext, R.color.paperOutcolor));
			subText = mContext.getString(R.string.print);
		}

		// The listener is detached before resetting a recycled holder, so clearing the box left
		// over from its previous row does not remove that row's entry from checkMap.
		holder.chkConsent.setOnCheckedChangeListener(null);
		holder.chkConsent.setChecked(false);
		holder.chkConsent.setVisibility(View.VISIBLE);
		holder.tvTemp.setVisibility(View.GONE);
		holder.tvPatientName.setText(builder, TextView.BufferType.SPANNABLE);
		holder.tvConsentName.setText(formNm);
		holder.tvSubText.setText(subText);

		// Reattached before restoring the check, so setChecked(true) below puts the same position
		// back into checkMap, which changes nothing.
		holder.chkConsent.setOnCheckedChangeListener(onCheckedChangeListener);
		holder.listLayer.setOnClickListener(onClickListener);

		if(checkMap.containsKey(holder.getLayoutPosition())) {
			holder.chkConsent.setChecked(true);
		} else{
			holder.chkConsent.setChecked(false);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Each clickable view carries its ViewHolder as a tag, set in onCreateViewHolder.
			ViewHolder vh = (ViewHolder) v.getTag();
			int position = vh.getLayoutPosition();
			ConsentWriteListVO listVO = arrayList.get(position);
			String consentState = listVO.getConsentState();
			String consentMstRid = listVO.getConsentMstRid();

			if(vh.listLayer == v){
				// Checking the tapped row fires onCheckedChangeListener, so the tapped row always
				// joins checkMap and is part of the multi-form selection below.
				vh.chkConsent.setChecked(true);
				//인증작성
				if(consentState.equals("CERTIFY_CMP")){
					// The selection is dropped before the images load, so a certified row is never
					// kept for a later multi-form write.
					notifyDataSetChanged();
					checkMap.clear();

					HashMap<String, String> mData = new HashMap<>();
					mData.put("consentMstRid",consentMstRid);
					//이미지 가져오는 소스
					HttpCon httpCon = new HttpCon("http://esign-server.example:8888/ConsentSvc.asmx", mData, "GetConsentImage");
					try {
						// Blocks until the request finishes; an empty result and an empty parsed
						// list both lead to the same load-failed alert.
						String result = httpCon.execute().get();
						if(result.equals("")) {
							instance.csAlert.show();
							instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
							instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									instance.csAlert.dismiss();
								}
							});
						}else {
							ArrayList<ConsentImageListVO> imageList = DataParser.getConsetImageList(mContext, result);
							if(imageList.size() == 0){
								instance.csAlert.show();
								instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
								instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										instance.csAlert.dismiss();
									}
								});
							}else{
								Intent intent = new Intent(mContext, ImageActivity.class);
								intent.putExtra("imageArray", imageList);
								instance.startActivity(intent);
							}
						}
					} catch (ExecutionException e) {
						e.printStackTrace();
						instance.showSingButtonDialog(mContext.getString(R.string.imageLoadFailed));
					} catch (InterruptedException e) {
						e.printStackTrace();
						instance.showSingButtonDialog(mContext.getString(R.string.imageLoadFailed));
					}

				}else{ //멀티작성
					ConsentWriteListVO vo;
					int position_ = 0;
					String _patientId = "";
					// Counts processed entries so that only the first key sets the reference
					// patient id; HashMap key order is not defined, so which row comes first can
					// vary.
					int check= 0;

					ArrayList<String> printOnly = new ArrayList<>();
					ArrayList<ConsentWriteListVO> selectConsentList = new ArrayList<>();

					//check한 동의서가 같은 환자인지 ptid check
					for ( Integer i : checkMap.keySet()) {
						position_ = i;
						vo = arrayList.get(i);
						String consentMstRid_ = vo.getConsentMstRid();
						String consentState_ = vo.getConsentState();
						String formNm_ = vo.getFormNm();
						String patientid = vo.getPid();

						if(check == 0){
							_patientId = patientid;
						}
						if(BuildConfig.DEBUG) Log.e(TAG,"patientId -- > " + _patientId);
						if(BuildConfig.DEBUG) Log.e(TAG,"_patientId -- > " + patientid);

						if(!_patientId.equals(patientid)){ // 같은 환자인지 확인
							instance.csAlert.show();
							instance.csAlert.setContent(mContext.getString(R.string.samePatientId), "SINGLE");
							instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									instance.csAlert.dismiss();
									printOnly.clear();
									selectConsentList.clear();
								}
							});
							// Returning here skips the notifyDataSetChanged and checkMap.clear at
							// the end, so the checked rows stay selected after a patient mismatch.
							return;
						}else{
							//현재 작성할수있는 동의서 조회
							if(!consentState_.equals("PAPER_OUT") && !consentState_.equals("FNU_PRINT")){ //프린트만 가능한 동의서는 재작성 불가
								HashMap<String, String> cmData = new HashMap<>();
								cmData.put("consentmstrid", consentMstRid_);
								cmData.put("consent_state", consentState_);

								HttpCon httpCon1 = new HttpCon("http://esign-server.example:8888/ConsentSvc.asmx", cmData, "CheckConsentState");
								try {
									String result = httpCon1.execute().get();
									if(!result.equals("")) {
										String jsonStr = Util.xmlToJsonString(Util.xmltoJsonObject(result));
										ArrayList<HashMap<String, String>> maps = Util.parseJSON(mContext, jsonStr);

										// Only the first parsed map is read. Results "-1" and "1"
										// add a printOnly line, "0" makes the form writable, and
										// any other value puts the form in neither list.
										String state = maps.get(0).get("CheckConsentStateResult"); //0: 작성가능 1: 이미 작성  -1: 실패
										Log.e(TAG,"state -- > " + state );

										if(state.equals("-1")){
											printOnly.add("[" + formNm_ + "] - " +  mContext.getString(R.string.stateFail));
										} else if(state.equals("1")) {
											printOnly.add("[" + formNm_ + "] - " +  mContext.getString(R.string.writeConsent));
										} else if(state.equals("0")) {
											selectConsentList.add(vo);
										}
									} else {
										printOnly.add("[" + formNm_ + "] - " +  mContext.getString(R.string.stateFail));
									}
								} catch (ExecutionException e) {
									e.printStackTrace();
									printOnly.add("[" + formNm_ + "] - " +  mContext.getString(R.string.stateFail));
								} catch (InterruptedException e) {
									e.printStackTrace();
									printOnly.add("[" + formNm_ + "] - " +  mContext.getString(R.string.stateFail));
								}
							}else{
								// Forms in PAPER_OUT or FNU_PRINT are never sent to the server
								// check; they are listed only, with their state label as the
								// reason.
								printOnly.add("[" + formNm_ + "] - " +  (consentState_.equals("PAPER_OUT") ? mContext.getString(R.string.print) : mContext.getString(R.string.fnuPrint)));
							}
						}
						check++;
					}

					if(checkMap.size() > 0) {
						//환자정보 가져오기
						vo = arrayList.get(position_);
						String pid = vo.getPid();
						String orddd = vo.getOrdDd();
						String ordtype = vo.getOrdType();
						String orddeptcd = vo.getOrdDeptCd();
						String cretno = vo.getCretNo();

						HashMap<String, String> mData = new HashMap<>();
						mData.put("pid", pid);
						mData.put("orddd", orddd);
						mData.put("ordtype", ordtype);
						mData.put("orddeptcd", orddeptcd);
						mData.put("cretno", cretno);
						if(BuildConfig.DEBUG) Log.e(TAG,"mData -- > " + mData);
						HttpCon httpCon = new HttpCon("http://esign-server.example:8888/HospitalSvc.asmx", mData, "GetPatientInfo");
						try {
							String result = httpCon.execute().get();
							if(BuildConfig.DEBUG) Log.e(TAG,"result -- > " + result);

							final PatientInfoVO finalPatientInfoVO = DataParser.getPatientInfo(mContext, result);

							// A null parse result stops here without clearing checkMap, so the
							// selection survives for another try.
							if (finalPatientInfoVO == null) {
								instance.showSingButtonDialog(mContext.getString(R.string.failedPatientInfo));
								return;
							}else {

								//모바일이면 담당의 정보, 아니면 로그인 사용자 정보로 인증
								String finalCertUserId;
								String finalCertuserNm;

								// When mobile is "O", the patient's main doctor from the server
								// signs; otherwise the user id and name saved in the "userInfo"
								// preferences are used.
								if(instance.mobile.equals("O")){
									finalCertUserId = finalPatientInfoVO.getMainDrId();
									finalCertuserNm = finalPatientInfoVO.getMainDrNm();
								}else{
									finalCertUserId = Util.getStringPreference(mContext, "userInfo", "emplNo");
									finalCertuserNm = Util.getStringPreference(mContext, "userInfo", "name");
								}

								// This case only applies in mobile mode. It shows the doctor
								// message and returns without clearing the selection.
								if(finalCertUserId.startsWith("5000") && instance.mobile.equals("O")){
									instance.csAlert.show();
									instance.csAlert.setContent(mContext.getString(R.string.doctorMsg), "SINGLE");
									instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											instance.csAlert.dismiss();
										}
									});
									return;
								}else{
									String printOnlyConsent_ = "";
									//프린트만 가능한 항목이 있다면

									if(printOnly.size() > 0) {
										for (int i=0; i < printOnly.size(); i++){
											printOnlyConsent_ += (printOnly.get(i))+ "\n";
										}
									}

									// If any form was skipped, the user first sees the skipped
									// list. Confirm still starts the session for the writable
									// forms, but only when at least one exists; cancel only
									// dismisses the alert.
									if(printOnlyConsent_.length() > 0){
										instance.csAlert.show();
										instance.csAlert.setContent(mContext.getString(R.string.printOnlyConsent) + "\n" + printOnlyConsent_, "");
										instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												instance.csAlert.dismiss();

												if(selectConsentList.size() > 0) {

													// The lists and user values are captured by this
													// listener. checkMap is cleared before the user
													// answers, so the later reset does not change what
													// is submitted.
													ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();
													HashMap<String, String> globalParam = new HashMap<>();
													HashMap<String, Object> mMap = new HashMap<>();

													globalParam = ConsentParameter.makeGlobalParam(finalPatientInfoVO, finalCertUserId, mContext);
													consentParam = ConsentParameter.makeConsent(finalPatientInfoVO, selectConsentList, finalCertuserNm, "write", mContext);

													mMap.put("globalParam", globalParam);
													mMap.put("consentParam", consentParam);
													new ConsentFacade(mContext).startConsent(mMap, apiType, finalCertUserId);
												}
											}
										});
										instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												instance.csAlert.dismiss();
											}
										});
									}else{

										// With no skipped forms, the session starts at once with
										// selectConsentList. This call has no size check, unlike
										// the confirm path.
										ArrayList<HashMap<String, Object>> consentParam = new ArrayList<>();
										HashMap<String, String> globalParam = new HashMap<>();
										HashMap<String, Object> mMap = new HashMap<>();


										globalParam = ConsentParameter.makeGlobalParam(finalPatientInfoVO, finalCertUserId, mContext);
										consentParam = ConsentParameter.makeConsent(finalPatientInfoVO, selectConsentList, finalCertuserNm, "write", mContext);

										mMap.put("globalParam", globalParam);
										mMap.put("consentParam", consentParam);
										new ConsentFacade(mContext).startConsent(mMap, apiType, finalCertUserId);
									}
								}
							}
						} catch (ExecutionException e) {
							e.printStackTrace();
							instance.showSingButtonDialog(mContext.getString(R.string.failedPatientInfo));
						} catch (InterruptedException e) {
							e.printStackTrace();
							instance.showSingButtonDialog(mContext.getString(R.string.failedPatientInfo));
						}
					}

					// Runs as soon as the alert is shown or the session is started, without
					// waiting for the alert's buttons. It unchecks every row on the next bind.
					notifyDataSetChanged();
					checkMap.clear();
				}
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The box's tag gives back its holder, whose current layout position becomes the
			// checkMap key.
			ViewHolder vh = (ViewHolder) buttonView.getTag();
			int position = vh.getLayoutPosition();
			ConsentWriteListVO listVO = arrayList.get(position);
			String consentMstRid = listVO.getConsentMstRid();

			if(isChecked){
				checkMap.put(position, consentMstRid);
			}else{
				checkMap.remove(position);
			}
		}
	};

	/**
	 * Holds the row views found once in onCreateViewHolder; its position field is not read by this
	 * adapter.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout listLayer;
		public TextView tvConsentName;
		public TextView tvPatientName;
		public TextView tvTemp;
		public TextView tvSubText;
		public CheckBox chkConsent;

		public int position = 0;

		public ViewHolder(View v) {
			super(v);

		}
	}

}
