/*
 * Shows an art-class search box whose key input is handled by an ArtClassKeyListener bound to this
 * activity; responses are not handled here beyond the base failure handling.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;

public class SearchArtClassificationActivity extends BaseActivity{
	
	EditText searchEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_artclass_search);
		
		searchEdit = (EditText) findViewById(R.id.artclass_edit_search);
		searchEdit.setOnKeyListener(new ArtClassKeyListener(this));
	}
	
	@Override
	public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
	}
	
	@Override
	public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
		super.onNetFailure(url, params, event);
	}
	
}
