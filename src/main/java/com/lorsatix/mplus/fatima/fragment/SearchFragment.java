/*
 * Lets the user search consent forms by a two-level category and a keyword, and lists the matches.
 * onCreateView binds the views, requests the top-level categories for the main spinner, and wires
 * the search triggers. Selecting a main category fetches its subcategories into the second
 * spinner, and selecting a subcategory stores categoryId. Tapping the search area or finishing the
 * keyword field sends GetConsentBySearch with that categoryId and the trimmed keyword, and the
 * reply fills the RecyclerView. The host must be a ConsentActivity, because it is cast for
 * progress handling.
 */
package com.lorsatix.mplus.fatima.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.CategoryAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentListAdapter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFragment extends Fragment {
    private static final String TAG = "SearchFragment";

    private AppCompatActivity mActivity;
    private Context mContext;

    public SearchFragment() {

    }


    /**
     * Sets the fields for callers that build the fragment directly; onAttach overwrites them with
     * the attaching context.
     */
    public SearchFragment(AppCompatActivity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
        this.instance = (ConsentActivity) mContext;
    }

    private ConsentActivity instance;
    private Spinner searchMainSpinner, searchSubSpinner;
    private EditText etPatientId;
    private LinearLayout searchClickLayout;
    private RecyclerView searchRecyclerView;
    private TextView tvEmptySearchConsent, tvHospitalName;
    private ConsentListAdapter consentListAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Subcategory id from the second spinner. It stays empty until a subcategory is selected and
     * is sent as-is in searches.
     */
    private String categoryId = "";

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
        View view = inflater.inflate(R.layout.activity_search_fragment, container, false);
        searchMainSpinner = view.findViewById(R.id.searchMainSpinner);
        searchSubSpinner = view.findViewById(R.id.searchSubSpinner);
        etPatientId = view.findViewById(R.id.etPatientId);
        searchClickLayout = view.findViewById(R.id.searchClickLayout);
        searchRecyclerView = view.findViewById(R.id.searchRecyclerView);
        tvEmptySearchConsent = view.findViewById(R.id.tvEmptySearchConsent);

        // Starts the chain: filling the main spinner leads to subcategory requests on selection,
        // which in turn set categoryId for searches.
        getMainCategoryList();
        setEvent();

        return view;
    }

    private void setEvent() {
        searchClickLayout.setOnClickListener(onClickListener);
        etPatientId.setOnEditorActionListener(onEditorActionListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //검색
            if (searchClickLayout == v){
                getConsentList(categoryId);
            }
        }
    };

    /**
     * Search runs on Done or Next from the keyboard. Returning false lets the editor continue with
     * its default handling of that action.
     */
    public TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //검색
            //Text 입력 완료
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
                if (v == etPatientId){
                    getConsentList(categoryId);
                }
            }
            return false;
        }
    };

    /**
     * Requests the top-level categories with categoryId "1" while progress is shown. A non-empty
     * reply hides progress and fills the main spinner; an empty reply or a failure only hides
     * progress.
     */
    private void getMainCategoryList() {
        instance.showProgress();
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {
                    instance.dismissProgress();
                    ArrayList<CategoryVO> arrayList = DataParser.getCategoryList(mContext, result);
                    setMainSpinnerAdapter(arrayList);
                }
            }

            @Override
            public void error() {
                result("");
            }

            @Override
            public void stop() {
                instance.dismissProgress();
            }
        };
        HashMap<String, String > params = new HashMap<>();
        params.put("categoryId", "1");
        if (Util.checkNetwork(mContext))
            Util.callHttp(mContext, "http://service.example:8888/ConsentSvc.asmx", "GetCategoryForDropdown", params, httpCallBack);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }


    /**
     * Uses the same service as the main list, keyed by the chosen main category. An empty reply or
     * a failure leaves the sub spinner as it was.
     */
    private void getSubCategoryList(String categoryId) {
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {
                    ArrayList<CategoryVO> arrayList = DataParser.getCategoryList(mContext, result);
                    setSubSpinnerAdapter(arrayList);
                }
            }

            @Override
            public void error() {

            }

            @Override
            public void stop() {

            }
        };
        HashMap<String, String > params = new HashMap<>();
        params.put("categoryId", categoryId);
        if (Util.checkNetwork(mContext))
            Util.callHttp(mContext, "http://service.example:8888/ConsentSvc.asmx", "GetCategoryForDropdown", params, httpCallBack);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * The category callbacks do not post to the UI thread themselves, so the adapter swap is
     * posted here.
     */
    private void setMainSpinnerAdapter(final ArrayList arrayList) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CategoryAdapter categoryAdapter = new CategoryAdapter(mActivity, arrayList);
                searchMainSpinner.setAdapter(categoryAdapter);
                // The listener is attached after the adapter, so when the spinner reports its
                // first selection, subcategories for the first main category load without user
                // input.
                searchMainSpinner.setOnItemSelectedListener(onItemMainSelectedListener);
            }
        });
    }

    private void setSubSpinnerAdapter(final ArrayList arrayList) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CategoryAdapter categoryAdapter = new CategoryAdapter(mActivity, arrayList);
                searchSubSpinner.setAdapter(categoryAdapter);
                searchSubSpinner.setOnItemSelectedListener(onItemSubSelectedListener);
            }
        });
    }

    private AdapterView.OnItemSelectedListener onItemMainSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Items come from CategoryAdapter as CategoryVO, and the selected item's id picks
            // which subcategories to fetch.
            CategoryVO categoryVO = (CategoryVO) parent.getAdapter().getItem(position);
            getSubCategoryList(categoryVO.getCategoryId());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener onItemSubSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CategoryVO categoryVO = (CategoryVO) parent.getAdapter().getItem(position);
            // Only stores the id; the search waits for an explicit trigger.
            categoryId = categoryVO.getCategoryId();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * The parameter shadows the field. Both callers pass the field, so a search always uses the
     * most recently selected subcategory.
     */
    private void getConsentList(String categoryId) {
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is hidden first, on both the empty and non-empty branches.
                        instance.dismissProgress();
                        // An empty reply or a failure shows the empty message and clears any
                        // current list, so old results don't remain under the message.
                        if (result.equals("")) {
                            tvEmptySearchConsent.setVisibility(View.VISIBLE);
                            if (consentListAdapter != null) {
                                consentListAdapter.arrayList.clear();
                                consentListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            tvEmptySearchConsent.setVisibility(View.GONE);
                            ArrayList<ConsentSetListVO> arrayList = DataParser.getConsentSetList(mContext, result, "GetConsentBySearch");
                            setConsentAdapter(arrayList);
                        }
                    }
                });
            }

            @Override
            public void error() {
                result("");
            }

            @Override
            public void stop() {

            }
        };
        HashMap<String, String > params = new HashMap<>();
        params.put("categoryId", categoryId);
        // The keyword is trimmed, so a field holding only spaces is sent as an empty string.
        params.put("keyWord", etPatientId.getText().toString().trim());

        // With no network, no request is made: progress is hidden and the network error alert is
        // shown.
        if (Util.checkNetwork(mContext))
            Util.callHttp(mContext, "http://service.example:8888/ConsentSvc.asmx", "GetConsentBySearch", params, httpCallBack);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    private void setConsentAdapter(ArrayList<ConsentSetListVO> arrayList) {
        // The first search, or a recreated view whose RecyclerView has no adapter, builds a new
        // layout manager and adapter. Later searches clear checkMap before swapping in the new
        // list, so checks don't carry over between result sets.
        if (consentListAdapter == null || searchRecyclerView.getAdapter() == null) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            searchRecyclerView.setLayoutManager(linearLayoutManager);

            consentListAdapter = new ConsentListAdapter(mActivity, mContext, arrayList, "GetConsentBySearch");
            searchRecyclerView.setAdapter(consentListAdapter);
        } else {
            consentListAdapter.checkMap.clear();
            consentListAdapter.arrayList = arrayList;
            consentListAdapter.notifyDataSetChanged();
        }
    }
}
