/*
 * Searches for places as the user types and returns a chosen one to the screen that opened it.
 * onCreate reads from_page and addressTv, builds the views, then attaches a PoiSearch and a text
 * watcher; POI answers replace poiList and suggestion answers rebuild suggestions, each followed
 * by an adapter refresh. Picking a row returns that POI's coordinates with result code 1 when
 * from_page is 1, otherwise its coordinates and name with code 5. The confirm title, hidden when
 * from_page is 1, returns the typed text alone with code 6.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.SuggestionItem;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索和选择地址
 * @file:SearchAddressListActivity
 */
public class SearchAddressListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	
	private RelativeLayout titleLeftLayout;//左布局
	private RelativeLayout titleRightLayout;//右布局
	private TextView rightTitle;
	EditText searchEdit;//搜索地址输入框
	private ListView addressList;//地址列表
	/**
	 * Replaced wholesale by each successful POI search; onItemClick indexes into it by list
	 * position, so it must match what the list shows.
	 */
	List poiList;
	/**
	 * 0 when the caller sends no from_page extra; 1 hides the confirm title and makes item picks
	 * return coordinates only.
	 */
	private int fromPage;//来自哪个页面
	private SearchAddressAdapter adapter;//地址列表绑定adapter
	
	private String initialAddress;//初始化的地址
	
	//poi
	PoiSearch poiSearch = null; 
		
	private List suggestions = new ArrayList();

	public SearchAddressListActivity() {
	}
	
	
	/**
	 * POI初始化
	 */
	private void initSearch(){
		// 初始化POI搜索模块，注册搜索事件监听  
		poiSearch = PoiSearch.newInstance(); 
		poiSearch.setOnGetPoiSearchResultListener(this); 
		// Relies on initViews having run first, since searchEdit is assigned there.
		searchEdit.addTextChangedListener(new SearchAddressTextWatcher(this));
	}
	
	/**
	 * 初始化界面
	 */
	public void initViews(){
		titleLeftLayout = (RelativeLayout)findViewById(R.id.rl_title_left);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout = (RelativeLayout)findViewById(R.id.rl_text_right);
		rightTitle = (TextView)findViewById(R.id.tv_right_title);
		if(fromPage==1){//from_page为1时不显示右边
			rightTitle.setVisibility(View.GONE);
		}else{
			rightTitle.setVisibility(View.VISIBLE);
		
			titleRightLayout.setOnClickListener(this);
			rightTitle.setText(R.string.confirm);
		}
		
		searchEdit = (EditText)findViewById(R.id.et_title);
		// With the default from_page of 0, the caller's addressTv text is prefilled and the cursor
		// placed after its last character, so this path expects that extra to be present.
		if(fromPage==0){
			searchEdit.setText(initialAddress);
			searchEdit.setSelection(initialAddress.length());
		}
		
		addressList = (ListView)findViewById(R.id.lv_address);
		
		adapter = new SearchAddressAdapter(this);
		addressList.setAdapter(adapter);
		addressList.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left://左点击
			this.finish();
			break;
		case R.id.rl_text_right://右点击
			String keywords = searchEdit.getText().toString().trim();
			Intent intent = new Intent();
			if(!TextUtils.isEmpty(keywords)){//地址不为空
				intent.putExtra("address",keywords);
				this.setResult(6, intent);
				this.finish();
			}else{
				Toast.makeText(this, R.string.search_address_list,Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * 初始化操作，加载页面资源
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.norrilor.kypay.R.layout.activity_search_address);
		Intent intent = this.getIntent();
		// fromPage and initialAddress must be read before initViews, which branches on them.
		fromPage = intent.getIntExtra("from_page", 0);
		initialAddress = intent.getStringExtra("addressTv");
		this.initViews();
		this.initSearch();
	}

	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		//获取Place详情页检索结果
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		//获取POI检索结果
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SearchAddressListActivity.this, "未找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			poiList = result.getAllPoi();
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		//获取在线建议检索结果
		if (result == null || result.getAllSuggestions() == null) {
		    return;
		}
		// The list is rebuilt from scratch on each answer; entries with a null key are skipped,
		// and the address is city and district joined with no separator.
		suggestions.clear();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
		    if (info.key != null){
		    	SuggestionItem item = new SuggestionItem();
		    	item.setKey(info.key);
		    	item.setAddress(info.city+info.district);
		    	suggestions.add(item);
		    }
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Coordinates are sent as doubles, which MapSelectAddressActivity reads with
		// getDoubleExtra in its result-code-5 branch.
		double latitude = ((PoiInfo)poiList.get(position)).location.latitude;
		double longitude = ((PoiInfo)poiList.get(position)).location.longitude;
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		if(fromPage==1){//from_page为1时只返回坐标
			this.setResult(1, intent);
		}else{
			intent.putExtra("address", ((PoiInfo)poiList.get(position)).name);
			this.setResult(5, intent);
		}
		this.finish();
	}
}
