/*
 * Search screen over the default music set. The set's whole song list is loaded into
 * SearchAdapter, and each change to the search box narrows it by title or artist. The clear button
 * empties the box, which filters again through onTextChanged. The keyboard is hidden when the
 * screen pauses, and tapping a result plays it within the same set held in musicSet.
 */
package com.prisario.music.activity.browse;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.DBManager;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.mp3.playermusic.audioplayermp3.R;

import java.util.List;

public final class SearchFragment extends BaseFragment
		implements TextWatcher, View.OnClickListener {
	MusicSet musicSet;
	InputMethodManager inputMethodManager;
	EditText searchEdit;
	View cancelButton;
	private MusicRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private SearchAdapter adapter;

	public SearchFragment() {
		// The set is chosen in the constructor from the application instance, before any view
		// exists.
		this.musicSet = MusicSetUtil.getDefaultSet(MyApplication.instance);
	}

	/**
	 * Left empty, so song changes neither reload nor change the results.
	 */
	@Override
	public final void onSongChanged(Music song) {
	}

	@Override
	protected final void onDataLoaded(Object obj) {
		// setItems keeps the typed keyword, so results that load late still match the text in the
		// box.
		this.adapter.setItems((List) obj);
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i,
			int i2, int i3) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	protected final Object loadData() {
		return DBManager.getInstance().getMusicList(this.musicSet);
	}

	@Override
	public final void registerEventBus() {
		// Fetches the whole song list again; the adapter then applies the current keyword.
		TaskExecutor.load(this);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_search_back:
			goBack();
			return;
		case R.id.main_search_cancel:
			// Setting empty text fires onTextChanged, which clears the filter and hides this
			// button.
			this.searchEdit.setText("");
			return;
		default:
			return;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		this.inputMethodManager = (InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View root = layoutInflater.inflate(R.layout.fragment_search, null);
		this.cancelButton = root.findViewById(R.id.main_search_cancel);
		this.cancelButton.setOnClickListener(this);
		root.findViewById(R.id.main_search_back).setOnClickListener(this);
		this.recyclerView = (MusicRecyclerView) root
				.findViewById(R.id.recyclerview);
		this.recyclerView.setEmptyView(root.findViewById(R.id.layout_list_empty));
		this.layoutManager = new LinearLayoutManager(activity);
		this.layoutManager.setReverseLayout(false);
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.recyclerView.applyDefaultStyle();
		// The adapter is created before the text listener is attached and before the load starts,
		// so every filter call has a target.
		this.adapter = new SearchAdapter(this, layoutInflater);
		this.recyclerView.setAdapter(this.adapter);
		this.searchEdit = (EditText) root
				.findViewById(R.id.main_search_edittext);
		this.searchEdit.addTextChangedListener(this);
		TaskExecutor.load(this);
		return root;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// hideSoftInputFromWindow needs a window token, so the keyboard is hidden only when a
		// focused view has one.
		if (this.inputMethodManager.isActive() && this.activity.getCurrentFocus() != null
				&& this.activity.getCurrentFocus().getWindowToken() != null) {
			this.inputMethodManager.hideSoftInputFromWindow(
					this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		if (charSequence == null) {
			this.adapter.filter(null);
		} else {
			// Trimmed and lowercased here because SearchAdapter lowercases only the song fields.
			// For example, " Love " becomes "love".
			this.adapter.filter(charSequence.toString().trim().toLowerCase());
		}
	}
}
