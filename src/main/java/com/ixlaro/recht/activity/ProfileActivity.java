package com.ixlaro.recht.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.ixlaro.recht.R;
import com.tigerlab.sdk.utils.CommonUtil;

/**
 * The learner's test level, stored as setting "level": beginner "b", medium "m" or expert "e".
 * No stored level counts as medium, as in the DAO's level queries.
 */
public class ProfileActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        setActionTitle(getString(R.string.profile));

        String level = CommonUtil.getSetting(this, "level");
        RadioGroup rgLevel = (RadioGroup) findViewById(R.id.rgLevel);
        rgLevel.check(level.equals("b") ? R.id.rbBeginner : level.equals("e") ? R.id.rbExpert : R.id.rbMedium);
        rgLevel.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String level = checkedId == R.id.rbBeginner ? "b" : checkedId == R.id.rbExpert ? "e" : "m";
        CommonUtil.setSetting(this, "level", level);
    }
}
