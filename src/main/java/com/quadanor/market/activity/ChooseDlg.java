/*
 * Lists the strings passed in the intent's "voice" extra through ChooseAdapter, sends taps to
 * ChooseItemClickListener, and reports pause and resume to Umeng analytics.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quadanor.market.R;
import com.umeng.analytics.MobclickAgent;

public class ChooseDlg extends Activity {
	String voices[];
	ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_dlg);
		Intent intent = getIntent();
		if(intent == null){
			finish();
		}
		voices = intent.getStringArrayExtra("voice");
		listView = (ListView) findViewById(R.id.choose_list);
		ChooseAdapter chooseAdapter = new ChooseAdapter(this, this);
		chooseAdapter.setItems(voices);
		listView.setAdapter(chooseAdapter);
		listView.setOnItemClickListener(new ChooseItemClickListener(this));
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Any exception from the analytics resume call is swallowed, so the activity still
		// resumes.
		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
		}
	}
	
}
