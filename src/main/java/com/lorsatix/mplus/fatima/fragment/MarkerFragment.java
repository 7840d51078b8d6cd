/*
 * Loads the user's consent sets from the server and lists them in a RecyclerView. onCreateView
 * binds the views and calls getConsentSetList. That method shows the host's progress, sends
 * GetConsentSetList with the employee number from preferences, and on reply parses the result and
 * passes it to setConsentSetAdapter on the UI thread. The host activity must be a ConsentActivity,
 * because it is cast for progress handling.
 */
package com.lorsatix.mplus.fatima.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.ConsentListAdapter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class MarkerFragment extends Fragment {
    private static final String TAG = "MarkerFragment";

    private AppCompatActivity mActivity;
    private Context mContext;

    public MarkerFragment() {
    }

    /**
     * Sets the fields for callers that build the fragment directly; onAttach overwrites them with
     * the attaching context.
     */
    public MarkerFragment(AppCompatActivity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
        this.instance = (ConsentActivity) mContext;
    }

    private ConsentActivity instance;
    private TextView tvEmptyMarker;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView markerRecyclerView;
    private ConsentListAdapter consentListAdapter;


    /**
     * Rebinds activity, context and instance from the attaching context, which also covers the
     * no-argument constructor used when the fragment is recreated.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (AppCompatActivity) context;
        this.mContext = context;
        this.instance = (ConsentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_marker_fragment, container, false);
        markerRecyclerView = view.findViewById(R.id.markerRecyclerView);
        tvEmptyMarker = view.findViewById(R.id.tvEmptyMarker);

        // Runs on every view creation, so coming back to this fragment reloads the list.
        getConsentSetList();

        return view;
    }

    public void getConsentSetList() {
        instance.showProgress();

        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                // Posted to the UI thread so that view changes happen on the main thread whichever
                // thread delivers the callback.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply hides progress and shows the empty message; the adapter
                        // keeps the rows it already had.
                        if (result.equals("")) {
                            stop();
                            tvEmptyMarker.setVisibility(View.VISIBLE);
                        } else {
                            stop();
                            tvEmptyMarker.setVisibility(View.GONE);
                            ArrayList<ConsentSetListVO> arrayList = DataParser.getConsentSetList(mContext, result, "GetConsentSetList");
                            setConsentSetAdapter(arrayList);
                        }
                    }
                });
            }

            @Override
            public void error() {
                // A failure takes the same path as an empty reply.
                result("");
            }

            @Override
            public void stop() {
                instance.dismissProgress();
            }
        };

        HashMap<String, String > mData = new HashMap<>();
        mData.put("userNo", Util.getStringPreference(mContext, "userInfo", "emplNo"));
        Log.e(TAG, "mData -- > " + mData);

        // With no network, no request is made: progress is hidden and the network error alert is
        // shown instead.
        if (Util.checkNetwork(mContext))
            Util.callHttp(mContext, "http://service.example:8888/HospitalSvc.asmx", "GetConsentSetList", mData, httpCallBack);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    private void setConsentSetAdapter(ArrayList arrayList) {
        // The first load, or a recreated view whose RecyclerView has no adapter, builds a new
        // layout manager and adapter. Later loads replace the list in place and clear checkMap, so
        // checks made on the old list don't carry over.
        if (consentListAdapter == null || markerRecyclerView.getAdapter() == null) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            markerRecyclerView.setLayoutManager(linearLayoutManager);

            consentListAdapter = new ConsentListAdapter(mActivity, mContext, arrayList, "GetConsentSetList");
            markerRecyclerView.setAdapter(consentListAdapter);
        } else {
            consentListAdapter.arrayList = arrayList;
            consentListAdapter.checkMap.clear();
            consentListAdapter.notifyDataSetChanged();
        }
    }
}
