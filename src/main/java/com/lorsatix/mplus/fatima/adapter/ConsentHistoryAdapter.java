/*
 * Shows a patient's consent forms in a RecyclerView, one row per ConsentListVO with a colored
 * state badge and a checkbox, and turns a row tap into one of two server-backed flows. Checkbox
 * changes record row positions in checkMap. Tapping a row checks its box, so the tapped row joins
 * any rows already checked. A certified-complete form has its page images fetched and shown in
 * ImageActivity. Otherwise each checked form's state is verified with the consent service, blocked
 * forms are listed in an alert, and the rest go to ConsentFacade. The adapter relies on the
 * Context it is given being a ConsentActivity, whose alert, patient info and mobile flag it reads.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lorsatix.mplus.fatima.activity.ImageActivity;
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ConsentHistoryAdapter extends RecyclerView.Adapter<ConsentHistoryAdapter.ViewHolder> {
    private static final String TAG = "ConsentHistoryAdapter";
    /**
     * Selected rows keyed by adapter position, each mapped to that row's consent master rid;
     * cleared after every tap flow so the next tap starts from an empty selection.
     */
    public HashMap<Integer, Object> checkMap;
    public ArrayList<ConsentListVO> arrayList;
    /**
     * Passed unchanged to ConsentFacade.startConsent in both start paths.
     */
    private String apiType = "";
    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;
    /**
     * Handles taps on a row's listLayer; the holder comes from the view tag set in
     * onCreateViewHolder.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // 뷰홀더의 포지션값으로 데이터를 가져온다.
            int position = holder.getLayoutPosition();
            ConsentListVO consentVO = ConsentHistoryAdapter.this.arrayList.get(position);
            final String consentState = consentVO.getConsentState(); //동의서 타입
            final String consentMstRid = consentVO.getConsentMstRid();

            // Only listLayer is given this listener in onBindViewHolder, so this check always
            // holds for clicks that reach here.
            if (holder.listLayer == v) {
                final String certUserId;
                final String certuserNm;
                // With the "O" mobile flag, the patient's main doctor signs as certifying user;
                // otherwise the id and name saved under the "userInfo" preferences are used.
                if (ConsentHistoryAdapter.this.instance.mobile.equals("O")) {
                    certUserId = ConsentHistoryAdapter.this.instance.centerMenu.patientInfoVO.getMainDrId();
                    certuserNm = ConsentHistoryAdapter.this.instance.centerMenu.patientInfoVO.getMainDrNm();
                } else {
                    certUserId = Util.getStringPreference(mContext, "userInfo", "emplNo");
                    certuserNm = Util.getStringPreference(mContext, "userInfo", "name");
                }


                // Checking the box fires onCheckedChangeListener, which adds this position to
                // checkMap before the loop below reads it. If the box was already checked, nothing
                // fires, but the position is already in the map.
                holder.chkConsent.setChecked(true);


                if (consentState.equals("CERTIFY_CMP")) {
                    // notifyDataSetChanged only schedules a rebind, and checkMap is emptied right
                    // after, so when the rows rebind every box comes back unchecked.
                    notifyDataSetChanged();
                    ConsentHistoryAdapter.this.checkMap.clear();
                    //서버로부터 이미지 가져오기
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("consentMstRid", consentMstRid);

                    HttpCon postHttp;
                    String imgResult;
                    // GetConsentImage is asked for the pages of the tapped form only, by its
                    // consentMstRid; other checked rows are ignored in this branch.
                    postHttp = new HttpCon("http://consent.hospital.example:8888/ConsentSvc.asmx", param, "GetConsentImage");
                    try {
                        // Waits for the request's result before going on, so the alert or
                        // ImageActivity below sees the finished response.
                        imgResult = postHttp.execute().get();
                        Log.e("ConsentHistoryAdapter", "image result -- > " + imgResult);

                        //통신오류 or 서버로부터 받아오는 이미지가 없을 때 커스텀 알럿 띄우기
                        if (imgResult.equals("")) {
                            // An empty response string counts as a failed load and shows the
                            // single-button alert, whose confirm button only dismisses it.
                            ConsentHistoryAdapter.this.instance.csAlert.show();
                            ConsentHistoryAdapter.this.instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
                            ConsentHistoryAdapter.this.instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    ConsentHistoryAdapter.this.instance.csAlert.dismiss();
                                }
                            });
                        } else {
                            // The response is parsed into image entries; a response that parses to
                            // zero entries gets the same failure alert as an empty one.
                            ArrayList<ConsentImageListVO> imageList = DataParser.getConsetImageList(mContext, imgResult);
                            Log.e("ConsentHistoryAdapter", "image array -- > " + imageList);

                            //서버로부터 받아오는 이미지가 없을 때 커스텀 알럿 띄우기
                            if (imageList.size() == 0) {
                                ConsentHistoryAdapter.this.instance.csAlert.show();
                                ConsentHistoryAdapter.this.instance.csAlert.setContent(mContext.getString(R.string.imageLoadFailed), "SINGLE");
                                ConsentHistoryAdapter.this.instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        ConsentHistoryAdapter.this.instance.csAlert.dismiss();
                                    }
                                });
                            } else {
                                // The whole parsed list travels to ImageActivity as the
                                // "imageArray" extra.
                                Intent intent = new Intent(mContext, ImageActivity.class);
                                intent.putExtra("imageArray", imageList);
                                ConsentHistoryAdapter.this.instance.startActivity(intent);
                            }
                        }
                    } catch (ExecutionException e) {
                        // A failed or interrupted request is reported through the activity's own
                        // single-button dialog rather than csAlert.
                        e.printStackTrace();
                        ConsentHistoryAdapter.this.instance.showSingButtonDialog(mContext.getString(R.string.imageLoadFailed));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        ConsentHistoryAdapter.this.instance.showSingButtonDialog(mContext.getString(R.string.imageLoadFailed));
                    }
                } else {
                    // Collects one "[name] - reason" line per checked form that cannot be
                    // continued, and the forms that can.
                    ArrayList<String> msgArray = new ArrayList<String>(); //동의서 진행 중 선택해서 발생하는 알럿창에 쓰일 문자열
                    final ArrayList<ConsentListVO> selectConsentList = new ArrayList<ConsentListVO>();    //선택된 동의서의 vo들을 담아두는 배열
                    // Each key is a row position, used as an index back into arrayList.
                    for (int i : ConsentHistoryAdapter.this.checkMap.keySet()) {
                        ConsentListVO consentVO2 = ConsentHistoryAdapter.this.arrayList.get(i);
                        String consent_mst_rid = consentVO2.getConsentMstRid();
                        String consent_state = consentVO2.getConsentState();
                        String consent_name = consentVO2.getConsentName();
                        String consent_state_disp = consentVO2.getConsentStateDisp();

                        // Printed-paper states are rejected locally, with the server's display
                        // text as the reason and no request sent.
                        if (consent_state.equals("PAPER_OUT") || consent_state.equals("FNU_PRINT")) {
                            msgArray.add("[" + consent_name + "] - " + consent_state_disp);
                        } else {
                            // Any other state is verified with CheckConsentState, sending the
                            // form's rid and its current state.
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("consentmstrid", consent_mst_rid);
                            param.put("consent_state", consent_state);

                            HttpCon postHttp;
                            String result, state;
                            postHttp = new HttpCon("http://consent.hospital.example:8888/ConsentSvc.asmx", param, "CheckConsentState");
                            try {
                                result = postHttp.execute().get();
                                if (!result.equals("")) {
                                    // The XML reply is converted to JSON and
                                    // CheckConsentStateResult is read from the first parsed map.
                                    String state_str = Util.xmlToJsonString(Util.xmltoJsonObject(result));
                                    HashMap<String, String> message_set = Util.parseJSON(mContext, state_str).get(0);
                                    state = message_set.get("CheckConsentStateResult");
                                    Log.e("ConsentHistoryAdapter", "state -- > " + state);
                                    // "-1" means the check failed, "1" means the form is being
                                    // written, and "0" admits the form. Any other value leaves the
                                    // form in neither list, so it is silently skipped.
                                    if (state.equals("-1") == true) {
                                        msgArray.add("[" + consent_name + "] - " + mContext.getString(R.string.stateFail));
                                    } else if (state.equals("1") == true) {
                                        msgArray.add("[" + consent_name + "] - " + mContext.getString(R.string.writeConsent));
                                    } else if (state.equals("0") == true) {
                                        selectConsentList.add(consentVO2);
                                    }
                                } else {
                                    // An empty reply, like a failed or interrupted request, is
                                    // reported as a failed state check.
                                    msgArray.add("[" + consent_name + "] - " + mContext.getString(R.string.stateFail));
                                }
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                                msgArray.add("[" + consent_name + "] - " + mContext.getString(R.string.stateFail));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                msgArray.add("[" + consent_name + "] - " + mContext.getString(R.string.stateFail));
                            }

                        }
                    }

                    // For example two rejected forms give "[A] - x\n[B] - y\n"; with none, the
                    // message stays empty and the forms start without an alert.
                    String totalMessage = "";
                    if (msgArray.size() > 0) {
                        totalMessage = TextUtils.join("\n", msgArray) + "\n";
                    }
                    if (totalMessage.length() > 0) {
                        // The alert shows the rejected forms, and its confirm button starts only
                        // the admitted ones. If none were admitted, confirm just dismisses.
                        ConsentHistoryAdapter.this.instance.csAlert.show();
                        ConsentHistoryAdapter.this.instance.csAlert.setContent(mContext.getString(R.string.printOnlyConsent) + "\n" + totalMessage, "");
                        final String finalCertUserId = certUserId;
                        final String finalCertuserNm = certuserNm;
                        // Runs later, after checkMap has been cleared at the end of this method;
                        // it only uses the captured selectConsentList, so clearing does not affect
                        // it.
                        ConsentHistoryAdapter.this.instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ConsentHistoryAdapter.this.instance.csAlert.dismiss();
                                if (selectConsentList.size() > 0) {
                                    HashMap<String, Object> consentMap = null;
                                    HashMap<String, String> globalParam = new HashMap<String, String>();
                                    ArrayList<HashMap<String, Object>> consentParam = new ArrayList<HashMap<String, Object>>();
                                    //1. global파라미터 매개변수 설정
                                    globalParam = ConsentParameter.makeGlobalParam(ConsentHistoryAdapter.this.instance.centerMenu.patientInfoVO, finalCertUserId, mContext);

                                    //2. consent 파라미터 매개변수 설정
                                    consentParam = ConsentParameter.makeConsent(ConsentHistoryAdapter.this.instance.centerMenu.patientInfoVO, selectConsentList, finalCertuserNm, "patient", mContext);

                                    consentMap = new HashMap<String, Object>();
                                    consentMap.put("globalParam", globalParam);
                                    consentMap.put("consentParam", consentParam);

                                    ConsentFacade consentFacade = new ConsentFacade(mContext);
                                    // The combined map holds the "globalParam" and "consentParam"
                                    // entries.
                                    consentFacade.startConsent(consentMap, ConsentHistoryAdapter.this.apiType, finalCertUserId);
                                }
                            }
                        });
                        ConsentHistoryAdapter.this.instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ConsentHistoryAdapter.this.instance.csAlert.dismiss();
                            }
                        });
                    } else {
                        // With no rejected forms, the admitted forms start at once. This path runs
                        // even when selectConsentList is empty, for example when every server
                        // reply was a value other than -1, 0 or 1.
                        HashMap<String, Object> consentMap = null;
                        HashMap<String, String> globalParam = new HashMap<String, String>();
                        ArrayList<HashMap<String, Object>> consentParam = new ArrayList<HashMap<String, Object>>();
                        //1. global파라미터 매개변수 설정
                        globalParam = ConsentParameter.makeGlobalParam(ConsentHistoryAdapter.this.instance.centerMenu.patientInfoVO, certUserId, mContext);

                        //2. consent 파라미터 매개변수 설정
                        consentParam = ConsentParameter.makeConsent(ConsentHistoryAdapter.this.instance.centerMenu.patientInfoVO, selectConsentList, certuserNm, "patient", mContext);

                        consentMap = new HashMap<String, Object>();
                        consentMap.put("globalParam", globalParam);
                        consentMap.put("consentParam", consentParam);

                        ConsentFacade consentFacade = new ConsentFacade(mContext);
                        consentFacade.startConsent(consentMap, ConsentHistoryAdapter.this.apiType, certUserId);
                    }
                    // Both non-certified paths end by clearing the selection, so every checkbox is
                    // reset on the next bind.
                    ConsentHistoryAdapter.this.notifyDataSetChanged();
                    ConsentHistoryAdapter.this.checkMap.clear();
                }
            }
        }
    };
    /**
     * Keeps checkMap in step with the checkboxes, keyed by the row's current layout position.
     * Checking a row twice just rewrites the same key, and unchecking removes it.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = ((ConsentHistoryAdapter.ViewHolder) buttonView.getTag()).getLayoutPosition();
            ConsentListVO consentVO = ConsentHistoryAdapter.this.arrayList.get(position);
            String consentRid = consentVO.getConsentMstRid();
            Log.e("ConsentHistoryAdapter", "position -- > " + position);
            Log.e("ConsentHistoryAdapter", "isChecked -- > " + isChecked);
            if (isChecked) {
                ConsentHistoryAdapter.this.checkMap.put(position, consentRid);
            } else {
                ConsentHistoryAdapter.this.checkMap.remove(position);
            }
        }
    };

    public ConsentHistoryAdapter(AppCompatActivity mActivity, Context context, ArrayList<ConsentListVO> arrayList, String apiType) {
        this.mActivity = mActivity;
        this.mContext = context;
        this.arrayList = arrayList;
        // The cast fails with a ClassCastException unless context is a ConsentActivity; instance
        // supplies csAlert, centerMenu and the mobile flag used by the listeners.
        this.instance = (ConsentActivity) context;
        this.apiType = apiType;
        // A new adapter always starts with nothing selected.
        this.checkMap = new HashMap<Integer, Object>();
    }

    // supposed to return the number of rows you want to place in that view.
    public int getItemCount() {
        // Row count is the list size; checkMap positions are only meaningful while this list keeps
        // the same order.
        return this.arrayList.size();
    }

    public ConsentHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.consent_list_item, parent, false);
        ConsentHistoryAdapter.ViewHolder vh = new ConsentHistoryAdapter.ViewHolder(v);
        vh.listLayer = v.findViewById(R.id.listLayer);
        vh.tvConsentName = v.findViewById(R.id.tvConsentName);
        vh.tvPatientName = v.findViewById(R.id.tvPatientName);
        vh.tvTemp = v.findViewById(R.id.tvTemp);
        vh.tvSubText = v.findViewById(R.id.tvSubText);
        vh.chkConsent = v.findViewById(R.id.chkConsent);

        // Each clickable child carries its holder as tag, so the shared listeners can find the row
        // position from the view they receive.
        vh.listLayer.setTag(vh);
        vh.tvSubText.setTag(vh);
        vh.chkConsent.setTag(vh);
        return vh; //한 뷰에 대한 각각의 속성을 반환한다.
    }

    /**
     * Binds one row: colors and labels the state badge, then restores the checkbox from checkMap.
     */
    public void onBindViewHolder(ConsentHistoryAdapter.ViewHolder holder, int position) {
        ConsentListVO consentVO = this.arrayList.get(position);
        String patinetCode = consentVO.getPatientCode();
        String consentName = consentVO.getConsentName();
        String consentState = consentVO.getConsentState();
        String consentStateDisp = consentVO.getConsentStateDisp();

        // mutate() gives this row's badge background its own state, so setting its color does not
        // recolor other rows that share the same drawable resource.
        GradientDrawable tvSubTextBgColor = (GradientDrawable) holder.tvSubText.getBackground().mutate().getCurrent();

        // The patient name and the tvTemp label are always hidden in this list.
        holder.tvPatientName.setVisibility(View.GONE);

        GradientDrawable drawable = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();

        // UNFINISHED, TEMP and FNU_PRINT replace the server's display text with local strings.
        // VERBAL, ELECTR_CMP, CERTIFY_CMP and PAPER_OUT only recolor the badge and keep the server
        // text.
        if (consentState.equals("UNFINISHED")) {
            tvSubTextBgColor.setColor(ContextCompat.getColor(this.mContext, R.color.alertColor));
            consentStateDisp = this.mContext.getString(R.string.noWrite);
        } else if (consentState.equals("TEMP") || consentState.equals("FNU_PRINT")) {
            tvSubTextBgColor.setColor(ContextCompat.getColor(this.mContext, R.color.tempColor));
            if (consentState.equals("TEMP")) {
                consentStateDisp = this.mContext.getString(R.string.tempSave);
            } else {
                consentStateDisp = this.mContext.getString(R.string.fnuPrint);
            }
        } else if (consentState.equals("VERBAL")) {
            tvSubTextBgColor.setColor(ContextCompat.getColor(this.mContext, R.color.vervbalColor));
        } else if (consentState.equals("ELECTR_CMP")) {
            tvSubTextBgColor.setColor(ContextCompat.getColor(this.mContext, R.color.userDeptColor));
        } else if (consentState.equals("CERTIFY_CMP")) {
            tvSubTextBgColor.setColor(ContextCompat.getColor(this.mContext, R.color.sexNAgeColor));
        } else if (consentState.equals("PAPER_OUT")) {
            tvSubTextBgColor.setColor(ContextCompat.getColor(this.mContext, R.color.paperOutcolor));
        }

        // The listener is detached before the reset so that unchecking a recycled view does not
        // remove another row's entry from checkMap.
        holder.chkConsent.setOnCheckedChangeListener(null);
        holder.chkConsent.setChecked(false);
        holder.chkConsent.setVisibility(View.VISIBLE);
        holder.tvTemp.setVisibility(View.GONE);
        holder.tvConsentName.setText(consentName);
        holder.tvSubText.setText(consentStateDisp);

        // Listeners are attached before the checked state is restored, so restoring a checked row
        // re-puts its key in checkMap, which changes nothing.
        holder.chkConsent.setOnCheckedChangeListener(this.onCheckedChangeListener);
        holder.listLayer.setOnClickListener(this.onClickListener);

        // Stored on the holder, but the listeners look positions up with getLayoutPosition
        // instead.
        holder.position = position;
        if (this.checkMap.containsKey(holder.position) == true) {
            holder.chkConsent.setChecked(true);
        } else {
            holder.chkConsent.setChecked(false);
        }
    }

    /**
     * Holds one row's views; the views are assigned in onCreateViewHolder, not in this
     * constructor.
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
