/*
 * Shows a progress record in a dialog with no title bar. newInstance puts the record into the
 * arguments Bundle, onCreate reads it back and sets the dialog style, and onCreateView turns the
 * four learn-card counts and the correct and wrong test counts into whole percentages in five text
 * views. The record travels through the arguments, so it must be Serializable and must be built
 * through newInstance, not the bare constructor.
 */
package com.ixlaro.recht.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaro.recht.R;
import com.ixlaro.recht.activity.ProgressActivity;

public class ScoreDialogFragment extends DialogFragment {

    /**
     * Filled in onCreate from the "progress" argument and read in onCreateView, which the fragment
     * lifecycle always runs after onCreate.
     */
    private ProgressActivity.Progress progress;
    private TextView tvTestResult;
    private TextView tvCard0;
    private TextView tvCard1;
    private TextView tvCard2;
    private TextView tvCard3;

    public static ScoreDialogFragment newInstance(ProgressActivity.Progress progress) {
        ScoreDialogFragment f = new ScoreDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("progress", progress);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Sherlock_Light_Dialog);
        // Needs the arguments set by newInstance, and the key must match the "progress" key
        // written there.
        progress = (ProgressActivity.Progress) getArguments().getSerializable("progress");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.score_dialog, container, false);

        tvTestResult = (TextView) v.findViewById(R.id.tvTestResult);
        tvCard0 = (TextView) v.findViewById(R.id.tvCard0);
        tvCard1 = (TextView) v.findViewById(R.id.tvCard1);
        tvCard2 = (TextView) v.findViewById(R.id.tvCard2);
        tvCard3 = (TextView) v.findViewById(R.id.tvCard3);

        // Each share below is computed in int arithmetic as count * 100 / total, so every share
        // except the last is rounded down.
        int learnCardTotal = progress.learnCard1 + progress.learnCard2 + progress.learnCard3 + progress.learnCard4;
        // A chapter with no learn cards shows 0% in every box.
        int learnCard1 = learnCardTotal == 0 ? 0 : progress.learnCard1 * 100 / learnCardTotal;
        // The view indexes run 0 to 3 while the count fields run 1 to 4, so tvCard0 shows
        // learnCard1.
        tvCard0.setText(String.valueOf(learnCard1) + "%");
        int learnCard2 = learnCardTotal == 0 ? 0 : progress.learnCard2 * 100 / learnCardTotal;
        tvCard1.setText(String.valueOf(learnCard2) + "%");
        int learnCard3 = learnCardTotal == 0 ? 0 : progress.learnCard3 * 100 / learnCardTotal;
        tvCard2.setText(String.valueOf(learnCard3) + "%");
        // The last share is the remainder, so with any cards the four add up to 100 and the truncation
        // slack lands here, e.g. counts 1,1,1,3 (total 6) show 16, 16, 16 and 52.
        int learnCard4 = learnCardTotal == 0 ? 0 : 100 - learnCard1 - learnCard2 - learnCard3;
        tvCard3.setText(String.valueOf(learnCard4) + "%");

        int testCorrect = progress.testCorrect;
        int testWrong = progress.testWrong;
        int testTotal = testCorrect + testWrong;
        // Integer division truncates, e.g. 2 correct and 1 wrong show 66%; no test questions show 0%.
        int testPercent = testTotal == 0 ? 0 : testCorrect * 100 / testTotal;
        tvTestResult.setText(testPercent + "%");
        return v;
    }
}
