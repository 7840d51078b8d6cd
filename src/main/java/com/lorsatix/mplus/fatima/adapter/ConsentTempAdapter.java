/*
 * Shows consent records as checkable rows and lets the user start or delete them. Checking a box
 * records the row's position in checkMap. Tapping a row also checks it, then asks the server, one
 * checked consent at a time, whether each may be started, and hands the ones that may to
 * ConsentFacade, warning about the rest through the activity's shared alert. Tapping the sub-text
 * asks for confirmation and passes a delete request to CustomDeleteAlert. On success, its callback
 * removes the row and renumbers checkMap. Row listeners find their holder through view tags set at
 * creation.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.customView.CustomDeleteAlert;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ConsentTempAdapter extends RecyclerView.Adapter<ConsentTempAdapter.ViewHolder> {

	private static final String TAG = "ConsentTempAdapter";
	private Context mContext;
	private AppCompatActivity mActivity;
	/**
	 * Shared with the listeners below by index, so positions in checkMap refer to this list's
	 * current order.
	 */
	public ArrayList<ConsentListVO> arrayList;
	/**
	 * Maps the adapter position of each checked row to that row's consentMstRid; only the keys are
	 * read here.
	 */
	public HashMap<Integer, Object> checkMap;
	private ConsentActivity instance;
	/**
	 * Kept so the delete callback can dismiss the dialog it was created for once the server
	 * confirms the delete.
	 */
	private CustomDeleteAlert customDeleteAlert = null;

	public ConsentTempAdapter(AppCompatActivity activity, Context context, ArrayList<ConsentListVO> arrayList) {
		this.mActivity = activity;
		this.mContext = context;
		// Requires the context to be a ConsentActivity, otherwise the cast throws; its mobile
		// flag, centerMenu, csAlert and dialog helpers are used by the click handlers.
		this.instance = ((ConsentActivity) context);
		this.arrayList = arrayList;
		checkMap = new HashMap<>();
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consent_list_item, parent, false);

		ViewHolder holder = new ViewHolder(view);
		holder.listLayer = view.findViewById(R.id.listLayer);
		holder.chkConsent = view.findViewById(R.id.chkConsent);
		holder.tvConsentName = view.findViewById(R.id.tvConsentName);
		holder.tvPatientName = view.findViewById(R.id.tvPatientName);
		holder.tvTemp = view.findViewById(R.id.tvTemp);
		holder.tvSubText = view.findViewById(R.id.tvSubText);

		// The holder is stored as the tag of every clickable view, so the single shared click and
		// check listeners can recover the row from the view they receive.
		holder.listLayer.setTag(holder);
		holder.tvSubText.setTag(holder);
		holder.chkConsent.setTag(holder);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		ConsentListVO consentListVO = arrayList.get(position);

		String consentName = consentListVO.getConsentName();
		String consentState = consentListVO.getConsentState();
		String consentStateDisp = consentListVO.getConsentStateDisp();

		holder.chkConsent.setVisibility(View.VISIBLE);
		// mutate() gives this row its own drawable state, so recoloring one badge does not recolor
		// others inflated from the same background.
		GradientDrawable bgRect = (GradientDrawable)holder.tvTemp.getBackground().mutate().getCurrent();
		GradientDrawable bgRect2 = (GradientDrawable)holder.tvSubText.getBackground().mutate().getCurrent();

		// Only the TEMP and UNFINISHED states set colors; any other state keeps whatever colors
		// the recycled view already had.
		if(consentState.equals("TEMP")) {
			bgRect.setColor(ContextCompat.getColor(mContext, R.color.tempColor));
			bgRect2.setColor(ContextCompat.getColor(mContext, R.color.commonColor));
		} else if(consentState.equals("UNFINISHED")) {
			bgRect.setColor(ContextCompat.getColor(mContext, R.color.alertColor));
			bgRect2.setColor(ContextCompat.getColor(mContext, R.color.commonColor));
		}

		// The listener is removed first so resetting a recycled box does not remove the previous
		// occupant's position from checkMap.
		holder.chkConsent.setOnCheckedChangeListener(null);
		holder.chkConsent.setChecked(false);
		holder.tvPatientName.setVisibility(View.GONE);

		holder.tvConsentName.setText(consentName);
		holder.tvTemp.setText(consentStateDisp);

		holder.chkConsent.setOnCheckedChangeListener(onCheckedChangeListener);
		holder.listLayer.setOnClickListener(onClickListener);
		holder.tvSubText.setOnClickListener(onClickListener);

		// Restores the checked state from checkMap after the listener is reattached;
		// setChecked(true) fires it and simply re-puts the same key.
		if(checkMap.containsKey(position)) {
			holder.chkConsent.setChecked(true);
		} else {
			holder.chkConsent.setChecked(false);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		public RelativeLayout listLayer;
		public CheckBox chkConsent;
		public TextView tvConsentName, tvTemp, tvPatientName, tvSubText;
		public int position = 0;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			// Position is read at click time and captured by the dialog callbacks below, so the
			// delete path acts on the row that was tapped.
			final int position = holder.getLayoutPosition();
			final ConsentListVO consentListVO = arrayList.get(position);
			final String formName    = consentListVO.getConsentName();
			final String consentMstRid = consentListVO.getConsentMstRid();
			final String patientCode = consentListVO.getPatientCode();
			final String clnDeptCd = consentListVO.getClnDeptCd();
			final String ward = consentListVO.getWard();
			final String roomCd = consentListVO.getRoomCd();
			final String formRid = consentListVO.getFormRid();
			final String consentState = consentListVO.getConsentState();

			HashMap<String, Object> consentRequest;
			String certUserId, certuserNm;
			if(holder.listLayer == view) {
				// When mobile is "O", the certifying user is the patient's main doctor; otherwise
				// it is the logged-in user read from the "userInfo" preferences.
				if(instance.mobile.equals("O")) {
					certUserId = instance.centerMenu.patientInfoVO.getMainDrId();
					certuserNm = instance.centerMenu.patientInfoVO.getMainDrNm();
				} else {
					certUserId = Util.getStringPreference(mContext, "userInfo", "emplNo");
					certuserNm = Util.getStringPreference(mContext, "userInfo", "name");
				}

				// Checking the tapped row fires onCheckedChangeListener, which adds it to checkMap
				// so the loop below always includes it.
				holder.chkConsent.setChecked(true);

				ArrayList<String> stateFailList     = new ArrayList<>();
				ArrayList<ConsentListVO> selectConsentList = new ArrayList<ConsentListVO>();
				// Each get() waits for its request to finish before the next checked consent is
				// sent. A result other than -1, 1 or 0 adds the consent to neither list.
				for(int key : checkMap.keySet()) {
					ConsentListVO cvo = arrayList.get(key);
					final String mstRid    = cvo.getConsentMstRid();
					final String state     = cvo.getConsentState();
					final String name      = cvo.getConsentName();

					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("consentmstrid", mstRid);
					paramMap.put("consent_state", state);

					String mMethodName = "CheckConsentState";

					HttpCon httpCon = new HttpCon("http://consent-server.example:8888/ConsentSvc.asmx", paramMap, mMethodName);

					try {
						String httpCallBackResult = httpCon.execute().get();

						// An empty response counts as a failed state check for that consent, like
						// the two exceptions below.
						if(!httpCallBackResult.equals("")) {
							String jsonResult        = Util.xmlToJsonString(Util.xmltoJsonObject(httpCallBackResult));
							ArrayList mapArrayList = Util.parseJSON(mContext, jsonResult);
							HashMap map = (HashMap) mapArrayList.get(0);

							String result = (String) map.get("CheckConsentStateResult");
							Log.e(TAG, "state -- > " + result);
							// -1: state check failed, 1: already written, 0: can be started
							if(result.equals("-1")) {
								stateFailList.add("[" + name + "] - " +mContext.getString(R.string.stateFail));
							} else if (result.equals("1")) {
								stateFailList.add("[" + name + "] - " +mContext.getString(R.string.writeConsent));
							} else if (result.equals("0")) {
								selectConsentList.add(cvo);
							}
						} else {
							stateFailList.add("[" + name + "] - " +mContext.getString(R.string.stateFail));
						}

					} catch (ExecutionException e) {
						e.printStackTrace();
						stateFailList.add("[" + name + "] - " +mContext.getString(R.string.stateFail));
					} catch (InterruptedException e) {
						e.printStackTrace();
						stateFailList.add("[" + name + "] - " +mContext.getString(R.string.stateFail));
					}
				}
				String alertString = "";
				// The warning lists one line per rejected consent, followed by the
				// printOnlyConsent note.
				if (stateFailList.size() > 0) {
					alertString = TextUtils.join("\n", stateFailList) + "\n" + mContext.getString(R.string.printOnlyConsent);
				}

				if (alertString.length() > 0) {
					instance.csAlert.show();
					instance.csAlert.setContent(alertString, "");
					final String finalCertUserId = certUserId;
					final String finalCertuserNm = certuserNm;
					// csAlert is shared by both branches, so its button listeners are replaced
					// each time it is shown. Confirm goes ahead with only the consents that
					// returned 0, and does nothing if there are none.
					instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							instance.csAlert.dismiss();
							if (selectConsentList.size() == 0) return;
							HashMap<String, Object> consentRequest1 = new HashMap<>();
							HashMap<String, String> consentGlobalParam1 = new HashMap<>();
							ArrayList<HashMap<String, Object>> listConsentParam1 = new ArrayList<>();

							consentGlobalParam1 = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, finalCertUserId, mContext);
							listConsentParam1   = ConsentParameter.makeConsent(instance.centerMenu.patientInfoVO, selectConsentList, finalCertuserNm, "patient", mContext);

							consentRequest1.put("globalParam", consentGlobalParam1);
							consentRequest1.put("consentParam", listConsentParam1);
							ConsentFacade consentFacade1 = new ConsentFacade(mContext);
							consentFacade1.startConsent(consentRequest1, "centerTemp", finalCertUserId);
						}
					});
					instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							instance.csAlert.dismiss();
						}
					});
				} else {
					// No consent was rejected, so the session starts at once with every consent
					// that returned 0, without a dialog.
					consentRequest = new HashMap<>();
					HashMap<String, String> consentGlobalParam1 = new HashMap<>();
					ArrayList<HashMap<String, Object>> listConsentParam1 = new ArrayList<>();

					consentGlobalParam1 = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, certUserId, mContext);
					listConsentParam1   = ConsentParameter.makeConsent(instance.centerMenu.patientInfoVO, selectConsentList, certuserNm, "patient", mContext);

					consentRequest.put("globalParam", consentGlobalParam1);
					consentRequest.put("consentParam", listConsentParam1);
					ConsentFacade consentFacade1 = new ConsentFacade(mContext);
					consentFacade1.startConsent(consentRequest, "centerTemp", certUserId);
				}
				// The rebind happens on the next layout pass, after checkMap is cleared below, so
				// every row is then shown unchecked.
				notifyDataSetChanged();
				checkMap.clear();
			} else if (holder.tvSubText == view) {
				instance.csAlert.show();
				instance.csAlert.setContent(mContext.getString(R.string.deleteConsent), "");
				instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						instance.csAlert.dismiss();

						// Server replies are handled on the UI thread because they dismiss the
						// progress indicator and change the list. An empty reply or a
						// SaveDeleteResult of zero or less shows the failure dialog naming the
						// form.
						HttpCallBack httpCallBack = new HttpCallBack() {
							@Override
							public void result(String result) {
								instance.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										instance.dismissProgress();
										if(result.equals("")) {
											stop();
										} else {
											String jsonResult = Util.xmlToJsonString(Util.xmltoJsonObject(result));
											ArrayList mapArrayList = Util.parseJSON(mContext, jsonResult);
											Log.e(TAG, "mapArrayList -- > " + mapArrayList);

											HashMap map = (HashMap) mapArrayList.get(0);
											String value = (String) map.get("SaveDeleteResult");
											int res = Integer.parseInt(value.trim());
											if(res > 0) {
												customDeleteAlert.dismiss();
												arrayList.remove(position);
												notifyItemRemoved(position);
												// Keys above the removed position shift down by one
												// and the removed key is dropped, e.g. checked {1,
												// 3, 5} after deleting 3 becomes {1, 4}.
												HashMap<Integer, Object> checked = new HashMap<>(checkMap);
												checkMap.clear();
												for (int key : checked.keySet()) {
													if (key != position) checkMap.put(key > position ? key - 1 : key, checked.get(key));
												}
											} else {
												stop();
											}
										}
									}
								});
							}

							@Override
							public void stop() {
								// Named stop() but used as the single failure path, including from
								// error(). It formats the form name into the failure text.
								String failMessage = String.format(mContext.getString(R.string.deleteConsentFailed), formName);
								((ConsentActivity)mContext).showSingButtonDialog(failMessage);
							}

							@Override
							public void error() {
								stop();
							}
						};

						// The delete is always sent as the logged-in user from preferences, unlike
						// the start path, which may use the main doctor.
						String drId = Util.getStringPreference(mContext, "userInfo", "emplNo");

						HashMap<String, String> paramMap = new HashMap<String, String>();
						paramMap.put("userId",        drId);
						paramMap.put("consentMstRidInt", consentMstRid);
						paramMap.put("patientCode",   patientCode);
						paramMap.put("clnDeptCode",   clnDeptCd);
						paramMap.put("ward",          ward);
						paramMap.put("roomcd",        roomCd);
						paramMap.put("formRid",       formRid);
						paramMap.put("reissueConsentMstRid", "1");
						paramMap.put("consentState",  consentState);
						paramMap.put("deviceIdentNo", "");

						// The dialog receives the request parameters and the callback; the
						// callback above dismisses this same instance on success.
						customDeleteAlert = new CustomDeleteAlert(mContext, paramMap, httpCallBack);
						customDeleteAlert.show();
					}
				});

				instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						instance.csAlert.dismiss();
					}
				});
			}
		}
	};

	private CheckBox.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			ViewHolder holder = (ViewHolder)compoundButton.getTag();
			// Position comes from the holder's current layout position, so checkMap keys follow
			// the list order rather than any id.
			int position = holder.getLayoutPosition();

			ConsentListVO consentListVO = arrayList.get(position);
			String consentMstRid = consentListVO.getConsentMstRid();

			Log.e(TAG, "position -- > " + position);
			Log.e(TAG, "isChecked -- > " + isChecked);
			if(isChecked) {
				checkMap.put(position, consentMstRid);
			} else {
				checkMap.remove(position);
			}
		}
	};
}
