/*
 * Shows the balance kept in Preferences and lists entries "Tab 1" to "Tab n", where n is the size
 * of the stored tab array. Tapping an entry starts GunImageActivity with the extra "TAB" set to
 * the entry's 1-based number as a string. The balance is read again on every resume, so a credit
 * saved while another screen was in front shows on return.
 */
package com.norterex.ringtoneapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norterex.ringtoneapp.Activity.GunImageActivity;
import com.norterex.ringtoneapp.Util.Preferences;
import com.norterex.ringtoneapp.Util.Utils;

import java.util.ArrayList;

// The stored balance and one entry per stored tab setting; entry n opens tab "n".
public class MainActivity extends AppCompatActivity {
    private Context ctx;
    private TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ctx = this;
        tvBalance = findViewById(R.id.tvBalance);
        tvBalance.setTypeface(Utils.customFont(ctx));

        ArrayList<String> tabs = new ArrayList<>();
        // The stored JSON array is parsed again on every loop check. With 17 stored settings the
        // list holds "Tab 1" to "Tab 17"; an empty store gives an empty list.
        for (int i = 1; i <= new Preferences(ctx).getPRE_Array().size(); i++) {
            tabs.add("Tab " + i);
        }
        ListView lvTabs = findViewById(R.id.lvTabs);
        lvTabs.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, tabs));
        lvTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Utils.animationPopUp(view);
                // position is 0-based, and adding 1 matches Utils.tabData, which subtracts 1
                // again. For example, the third entry has position 2 and sends "3".
                startActivity(new Intent(ctx, GunImageActivity.class).putExtra("TAB", String.valueOf(position + 1)));
                Utils.nextScreenAnimation(ctx);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvBalance.setText("Balance: " + new Preferences(ctx).getPRE_Balance());
    }
}
