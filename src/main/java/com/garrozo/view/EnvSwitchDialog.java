/*
 * Shows a dialog with one row per environment entry, each with a title and a radio button that is
 * checked when the entry is the current default. Each radio button is tagged with its entry id, so
 * the click handler can tell which entry was picked. A click dismisses the dialog, passes the id
 * to the listener, then updates the default flags on the same list the dialog was built from.
 */
package com.garrozo.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrozo.R;
import com.garrozo.model.EnvComponent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class EnvSwitchDialog extends Dialog implements  View.OnClickListener {

    private EnvSwitchDialogListener switchDialogListener;
    private List<EnvComponent> configs;
    private LinearLayout envLayout;

    public EnvSwitchDialog(Context context,List<EnvComponent> configs,EnvSwitchDialogListener listener) {
        super(context,R.style.Dialog);
        // The list is stored by reference, so the flag changes made in onClick show up in the
        // caller's list.
        this.configs = configs;
        this.switchDialogListener = listener;
        this.setContentView(R.layout.env_switch_dialog);
        this.setup();
    }

    private void setup() {
        envLayout = findViewById(R.id.EnvLayout);
        // Removes any children the layout already holds, so it contains only the rows built here.
        envLayout.removeAllViews();

        for(EnvComponent item : this.configs){
            View view = View.inflate(getContext(), R.layout.item_env_layout,null);
            String id = item.getId();
            String title = item.getName();

            ((RadioButton)view.findViewById(R.id.EnvRadioBtn)).setTag(id);
            view.setTag(id);
            ((TextView)view.findViewById(R.id.EnvTitle)).setText(title);
            if(item.getDefault()){
                ((RadioButton)view.findViewById(R.id.EnvRadioBtn)).setChecked(true);
            }else{
                ((RadioButton)view.findViewById(R.id.EnvRadioBtn)).setChecked(false);
            }
            ((RadioButton)view.findViewById(R.id.EnvRadioBtn)).setOnClickListener(this);
            envLayout.addView(view);
        }
    }




    @Override
    public void onClick(View v) {
        // The id string set as the tag in setup.
        String id = (String) v.getTag();

        this.dismiss();
        if (this.switchDialogListener!=null){
            // The listener runs before the flag loop below, so at that moment the list still shows
            // the previous selection.
            this.switchDialogListener.onEnvSwitch(id);
        }

        for(EnvComponent item : this.configs){
            // An entry with an empty or null id is never marked default, even when the clicked tag
            // is also empty.
            if(!TextUtils.isEmpty(item.getId()) && item.getId().equals(id)){
                item.setDefault(true);
            } else {
                item.setDefault(false);
            }
        }

        // Reports the click to Sensors Data automatic click tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
