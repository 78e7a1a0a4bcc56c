/*
 * Builds a checkbox and a spinner in code and writes each change straight to PreferenceUtil, with
 * no separate save step. Toggling the checkbox also calls DeskLrcService.update, so the service
 * hears of the change right away.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.PreferenceUtil;
import com.mp3.playermusic.audioplayermp3.R;

// Desktop lyrics on/off and the page shown at start
public class SettingActivity extends BaseActivity implements AdapterView.OnItemSelectedListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		CheckBox deskLrc = new CheckBox(this);
		deskLrc.setText(R.string.desk_lrc);
		// The checked state is set before the listener is attached, so loading the saved value
		// neither writes it back nor calls the service.
		deskLrc.setChecked(PreferenceUtil.getInstance().isDeskLrcShown());
		deskLrc.setOnCheckedChangeListener((button, checked) -> {
			PreferenceUtil.getInstance().setDeskLrcShown(checked);
			DeskLrcService.update(this);
		});
		layout.addView(deskLrc);
		TextView label = new TextView(this);
		label.setText(R.string.start_page);
		layout.addView(label);
		Spinner pages = new Spinner(this);
		pages.setAdapter(ArrayAdapter.createFromResource(this, R.array.main_spinner_entries, android.R.layout.simple_spinner_dropdown_item));
		// The stored index is used as a spinner position, so it has to stay within
		// main_spinner_entries.
		pages.setSelection(PreferenceUtil.getInstance().getMainPageIndex());
		// A Spinner reports its initial selection after layout, so onItemSelected can run once
		// without user action and write the same index again.
		pages.setOnItemSelectedListener(this);
		layout.addView(pages);
		setContentView(layout);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The position is the index into main_spinner_entries, the same value setSelection reads
		// back in onCreate.
		PreferenceUtil.getInstance().setMainPageIndex(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
