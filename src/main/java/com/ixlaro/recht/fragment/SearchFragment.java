/*
 * Takes a keyword and a set of chapter checkboxes, then starts SearchResultActivity with the
 * trimmed keyword and a comma-separated list of quoted chapter numbers. onCreateView registers
 * this fragment as the listener for all eight checkboxes and the search button. onActivityCreated
 * makes the keyboard's search action go through the same click. A search starts only when the
 * trimmed keyword is not empty and at least one chapter is checked; otherwise the click does
 * nothing.
 */
package com.ixlaro.recht.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.ixlaro.recht.activity.SearchResultActivity;

public class SearchFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button mBtnSearch;
    private EditText mEdtTxtKeyword;
    private CheckBox mChkChapter01;
    private CheckBox mChkChapter02;
    private CheckBox mChkChapter03;
    private CheckBox mChkChapter04;
    private CheckBox mChkChapter05;
    private CheckBox mChkChapter06;
    private CheckBox mChkChapter07;
    private CheckBox mChkChapter08;

    /**
     * onClick and the editor listener use every field assigned here, so both depend on this method
     * having run first.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                             Bundle saved) {
        View view = inflater.inflate(R.layout.search, group, false);
        mEdtTxtKeyword = (EditText) view.findViewById(R.id.txtKeyword);
        mChkChapter01 = (CheckBox) view.findViewById(R.id.chkChapter01);
        mChkChapter01.setOnCheckedChangeListener(this);
        mChkChapter02 = (CheckBox) view.findViewById(R.id.chkChapter02);
        mChkChapter02.setOnCheckedChangeListener(this);
        mChkChapter03 = (CheckBox) view.findViewById(R.id.chkChapter03);
        mChkChapter03.setOnCheckedChangeListener(this);
        mChkChapter04 = (CheckBox) view.findViewById(R.id.chkChapter04);
        mChkChapter04.setOnCheckedChangeListener(this);
        mChkChapter05 = (CheckBox) view.findViewById(R.id.chkChapter05);
        mChkChapter05.setOnCheckedChangeListener(this);
        mChkChapter06 = (CheckBox) view.findViewById(R.id.chkChapter06);
        mChkChapter06.setOnCheckedChangeListener(this);
        mChkChapter07 = (CheckBox) view.findViewById(R.id.chkChapter07);
        mChkChapter07.setOnCheckedChangeListener(this);
        mChkChapter08 = (CheckBox) view.findViewById(R.id.chkChapter08);
        mChkChapter08.setOnCheckedChangeListener(this);
        mBtnSearch = (Button) view.findViewById(R.id.btnSearch);
        mBtnSearch.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered after onCreateView, so mEdtTxtKeyword is already bound when the listener is
        // attached.
        mEdtTxtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // performClick goes through onClick, so a keyboard search passes the same
                    // keyword and chapter checks as a button tap. The keyboard is hidden whether
                    // or not a search actually starts.
                    mBtnSearch.performClick();
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdtTxtKeyword.getWindowToken(), 0);
                    // Returning true marks the search action as handled; any other action returns
                    // false and keeps its default handling.
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checkbox changes never arrive here because they go to onCheckedChanged, so only the
        // search button is handled.
        if (v == mBtnSearch) {
            String keyword = mEdtTxtKeyword.getText().toString();
            // After trimming, a keyword made only of spaces counts as empty and starts nothing;
            // the trimmed text is what gets sent.
            keyword = keyword.trim();
            if (keyword.length() > 0) {
                // chapter list
                String scopes = "";
                if (mChkChapter01.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'1'" : "'1'");
                }
                if (mChkChapter02.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'2'" : "'2'");
                }
                if (mChkChapter03.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'3'" : "'3'");
                }
                if (mChkChapter04.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'4'" : "'4'");
                }
                if (mChkChapter05.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'5'" : "'5'");
                }
                if (mChkChapter06.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'6'" : "'6'");
                }
                if (mChkChapter07.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'7'" : "'7'");
                }
                if (mChkChapter08.isChecked()) {
                    scopes += (scopes.length() > 0 ? ",'8'" : "'8'");
                }

                // scopes is empty only when no chapter is checked, and then no search starts.
                if (scopes.trim().length() > 0) {
                    Intent i = new Intent(getActivity(), SearchResultActivity.class);
                    i.putExtra("keyword", keyword);
                    i.putExtra("scopes", scopes);
                    // The result for REQ_SEARCH_RESULT comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(i, Const.REQ_SEARCH_RESULT);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Runs only when a checkbox's state changes, not when the listener is registered, and it
        // sets the drawable that matches the new state.
        buttonView.setButtonDrawable(isChecked ? R.drawable.checkbox_button_checked : R.drawable.checkbox_button);
    }
}
