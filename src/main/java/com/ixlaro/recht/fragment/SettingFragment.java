/*
 * Shows three tappable rows and opens the about, progress or profile screen for the one tapped.
 * onCreateView makes this fragment the click listener of each row, and onClick picks the target
 * activity by view id. Each screen is started with startActivity and no request code, so nothing
 * returns to this fragment.
 */
package com.ixlaro.recht.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.ixlaro.recht.R;
import com.ixlaro.recht.activity.AboutActivity;
import com.ixlaro.recht.activity.ProfileActivity;
import com.ixlaro.recht.activity.ProgressActivity;

public class SettingFragment extends SherlockFragment implements View.OnClickListener {

    private LinearLayout llScoreboard;
    private LinearLayout llProfile;
    private LinearLayout llAbout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                             Bundle saved) {
        View view = inflater.inflate(R.layout.setting, group, false);
        llScoreboard = (LinearLayout) view.findViewById(R.id.llScoreboard);
        llScoreboard.setOnClickListener(this);
        llProfile = (LinearLayout) view.findViewById(R.id.llProfile);
        llProfile.setOnClickListener(this);
        llAbout = (LinearLayout) view.findViewById(R.id.llAbout);
        llAbout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // The switch is on view ids, so any other view that has this listener falls into default
        // and is ignored.
        switch (view.getId()) {
            case R.id.llAbout:
                Intent iaboutActivity = new Intent(getActivity(), AboutActivity.class);
                startActivity(iaboutActivity);
                break;

            case R.id.llScoreboard:
                Intent iscoreboardActivity = new Intent(getActivity(), ProgressActivity.class);
                startActivity(iscoreboardActivity);
                break;
            case R.id.llProfile:
                Intent iprofileActivity = new Intent(getActivity(), ProfileActivity.class);
                startActivity(iprofileActivity);
                break;
            default:
                break;
        }
    }
}
