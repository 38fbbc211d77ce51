/*
 * Shows paged search suggestions for the keyword kept in SharedPreferenceUtil, which is the state
 * shared between typing, paging and the result screens. Each text change that differs from the
 * saved keyword stores it and rebuilds the list through refreshMenu; the ListViewFactory's
 * obtainNewContent then reads the saved keyword and calls getPredict, which picks the URL by the
 * current tab, sends one Volley request and blocks until a reply or error arrives. Tapping a
 * suggestion stores its name as the keyword and opens SearchResultUI, submitting opens it with the
 * tab reset to 0, and clearing the text opens SearchUI.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.SearchPredictAdapter;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.object.Pagination;
import com.gd.digi.music.play.ws.object.ResponseInfo;
import com.gd.digi.music.play.ws.object.SearchPredictInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Activity showing search suggestions while the user types.
 */
public class SearchPredictUI extends CustomActivity implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	private SearchPredictAdapter lstViewAdapter;
	private ListView mList;
	private SearchView searchView;
	/**
	 * Last keyword read from SharedPreferenceUtil; the page loaders overwrite it each time they
	 * run.
	 */
	private String keyword;
	private String TAG;
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		createPageLayout();
		obtainContent();
	}

	/**
	 * Create the page layout.
	 */
	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_search_predict);
		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		mList = (ListView) findViewById(R.id.predictList);
		addNavigationBarToLayout(searchLayout);
	}

	/**
	 * Obtain the content data.
	 */
	@Override
	protected void obtainContent() {
		DLog.e(TAG, "obtainContent ");
		initMenu();

		setNavigationText("Search");
		navBar.setNavigationLeftBtnOnClickListener(backListener);
		navBar.setNavigationLeftBtnBackgroundResources(R.drawable.header_menu);
		
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		
		// Tabs 1 and 2 get artist and album hints; tab 0 and any other value get the music hint,
		// matching the URL choice in getPredict.
		switch(SharedPreferenceUtil.getCurrentTab()){
		case 0:
			searchView.setQueryHint("Search Music");
			break;
		case 1:
			searchView.setQueryHint("Search Artist");
			break;
		case 2:
			searchView.setQueryHint("Search Album");
			break;
		default:
			searchView.setQueryHint("Search Music");
	}
		
		
		// Opens the field expanded instead of as an icon.
		searchView.setIconified(false);
		
		keyword = SharedPreferenceUtil.getKeyword();
		// Shows the saved keyword without submitting it.
		searchView.setQuery(keyword, false);

	}

	/**
	 * Builds the first list: the factory requests pages from getPredict and adds a footer, and
	 * tapping a row saves its name as the keyword before opening the results.
	 */
	private void initMenu() {
		lstViewAdapter = new SearchPredictAdapter(mContext);
		ListViewFactory<SearchPredictInfo> lstViewFactory = new ListViewFactory<SearchPredictInfo>(
				mContext) {

			@Override
			public List<SearchPredictInfo> obtainNewContent(int pageNumber) {
				List<SearchPredictInfo> predictLst = new ArrayList<SearchPredictInfo>();
				// The keyword is read again for each page, so a later page uses the value saved by
				// the latest text change.
				keyword = SharedPreferenceUtil.getKeyword();
				predictLst = getPredict(keyword, pageNumber);
				try {
					// getPredict has already waited for the reply; the 2 s sleep only paces the
					// page loads.
					Thread.sleep(2000);
				} catch (Exception ex) {

				}
				return predictLst;
			}

			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
			}
		};

		lstViewFactory.setShowFooter(true);

		lstViewFactory.createListView(mList, lstViewAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped suggestion's name becomes the stored keyword before SearchResultUI is
				// started.
				SharedPreferenceUtil
						.editKeyword(((SearchPredictInfo) mList
								.getItemAtPosition(position)).getName()); // update
																			// search
																			// Key
				Intent intent = new Intent(SearchPredictUI.this,
						SearchResultUI.class);
				startActivity(intent);
			}

		});

	}

	/**
	 * Rebuilds the list for a new keyword with a fresh factory; unlike initMenu, it tells the
	 * adapter its data changed once each page has been obtained, and it sets the same row tap
	 * handler again.
	 */
	private void refreshMenu() {

		new ListViewFactory<SearchPredictInfo>(mContext) {

			List<SearchPredictInfo> predictLst = new ArrayList<SearchPredictInfo>();

			@Override
			public List<SearchPredictInfo> obtainNewContent(int pageNumber) {
				keyword = SharedPreferenceUtil.getKeyword();
				DLog.i(TAG, "pageNumber=>" + pageNumber + ", keyword=>"
						+ keyword);
				predictLst = getPredict(keyword, pageNumber);
				try {
					Thread.sleep(2000);
				} catch (Exception ex) {

				}
				return predictLst;

			}

			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
				lstViewAdapter.notifyDataSetChanged();
			}
		}.renewListView(mList, lstViewAdapter, false);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferenceUtil
						.editKeyword(((SearchPredictInfo) mList
								.getItemAtPosition(position)).getName()); // update
																			// search
																			// Key
				Intent intent = new Intent(SearchPredictUI.this,
						SearchResultUI.class);
				startActivity(intent);
			}

		});
	}

	/**
	 * Back to the main menu.
	 */
	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens MainActivity for a result with request code 11 instead of finishing this
			// screen.
			Intent intent = new Intent(SearchPredictUI.this, MainActivity.class);
			startActivityForResult(intent,11);
		}
	};
	
	/**
	 * Waits for the Volley reply, which is delivered on the main thread, so it is called off that
	 * thread; the returned list holds the page's entries, or none when the request fails.
	 */
	public List<SearchPredictInfo> getPredict(String keyword, final int pageNumber) {
		DLog.i(TAG, "predictList getPredict, pageNumber="+pageNumber + ", keyword=" + keyword);
		final List<SearchPredictInfo> predictList = new ArrayList<SearchPredictInfo>();
		String url = "";
		int pageSize = 15;

		// A new request queue is created on every call and stopped once the reply is in.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		final CountDownLatch replied = new CountDownLatch(1);
		final SearchPredictInfo predict = new SearchPredictInfo();
		
		// With 15 rows per page, page 1 starts at offset 0 and page 3 at 30; a page number of 0 or
		// less also gives 0.
		int offset=0;
		if(pageNumber>1){
			offset=(pageNumber-1)*pageSize;
		}
		
		// Keep the keyword from altering the query string
		String encodedKeyword = keyword;
		// A null keyword skips encoding and is joined into the URL as the text null.
		if (keyword != null) {
			try {
				encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		
		String defaultUrl = Config.getServer() + "SolrAPI/search.jsp?searchtype=ITEM&itemtype=FTD&searchvalue="
				+ encodedKeyword + "&start="+offset+"&rows="+pageSize;
		
		// Tab 1 queries the artist endpoint, tab 2 the album endpoint, and tab 0 or any other
		// value the item search.
		switch(SharedPreferenceUtil.getCurrentTab()){
			case 0:
				url = Config.getServer() + "SolrAPI/search.jsp?searchtype=ITEM&itemtype=FTD&searchvalue="
						+ encodedKeyword + "&start="+offset+"&rows="+pageSize;
				break;
			case 1:
				url = Config.getServer() + "SolrAPI/searchartist.jsp?searchvalue="+encodedKeyword+"&start="+offset+"&rows="+pageSize;
							
				break;
			case 2:
				url = Config.getServer() + "SolrAPI/searchalbum.jsp?searchvalue="+encodedKeyword+"&start="+offset+"&rows="+pageSize;
				
				break;
			default:
				url = Config.getServer() + "SolrAPI/search.jsp?searchtype=ITEM&itemtype=FTD&searchvalue="
						+ encodedKeyword + "&start="+offset+"&rows="+pageSize;
		}
		DLog.i(TAG, "url["+url+"], CurrentTab["+SharedPreferenceUtil.getCurrentTab()+"]");
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET , url, (JSONObject) null,
	            new Response.Listener<JSONObject>() {
			
	                @Override
	                public void onResponse(JSONObject response) {
			
	                	ResponseInfo responseInfo = new Gson().fromJson(response.toString(), ResponseInfo.class);
			
						ResponseInfo.ResultData resultData = responseInfo.responses;
			
						List<SearchPredictInfo> searchPredictLst = resultData.searchPredictList;
			
						// Every entry of the page gets its own Pagination holding the same
						// numbers.
						for (SearchPredictInfo info : searchPredictLst) {
			
							info.setName(info.getName());
							info.setArtistNameFullText(info.getArtistNameFullText());
							
							Pagination pagination = new Pagination();
							// Rows loaded so far are capped at the server's total: page 2 with 20
							// matches gives 30, cut to 20.
							int totalloaded = pageNumber*pageSize;
							if(totalloaded>resultData.getNumFound()){
								totalloaded = resultData.getNumFound();
							}
							pagination.setLength(totalloaded);
							pagination.setTotalRecord(resultData.getNumFound());
							// The offset field holds the page number, not the row offset that the
							// log below prints.
							pagination.setOffset(pageNumber);
							
							info.setPagination(pagination);
							
							predictList.add(info);
							DLog.e(TAG, "totalRecord=" + resultData.getNumFound() + 
									", length=" + totalloaded + 
									", offset=" + ((pageNumber*pageSize)-pageSize));
						}
						// Both listeners count the latch down, so await returns after a reply or
						// an error; on error the list comes back empty.
						replied.countDown();
	                }
	            }, 
	            new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	replied.countDown();
	                	

	                }
	            }
	            );
		
		requestQueue.add(jsObjRequest);
		try {
			// An interrupt ends the wait early, so the list may be returned before the reply has
			// filled it.
			replied.await();
		} catch (InterruptedException e) {
		}
		requestQueue.stop();

		return predictList;
	}

	/**
	 * Returning false leaves SearchView's own close handling in place.
	 */
	@Override
	public boolean onClose() {
		DLog.i(TAG, "=====>onClose");
		return false;

	}

	@Override
	public boolean onQueryTextChange(String query) {
		DLog.i(TAG, "=====>onQueryTextChange, arg0["+query+"]");
		if (query.length() > 0) {
			// The trimmed query is compared with the trimmed saved keyword, so a change in
			// surrounding spaces alone does not trigger a refresh.
			if (!query.trim().equals(SharedPreferenceUtil.getKeyword().trim())) {
				SharedPreferenceUtil.editKeyword(query);
				// The stored search total is reset to 0 for every new keyword, as on submit.
				SharedPreferenceUtil.editSearchTotal(0);
				refreshMenu();
			}
		}else{
			// Clearing the text leaves for SearchUI instead of showing suggestions.
			Intent i = new Intent(this, SearchUI.class);
			startActivity(i);
		}
		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		DLog.i(TAG, "=====>onQueryTextSubmit, arg0["+query+"]");
		// A blank submission does nothing; a non-empty one stores the keyword, resets the total
		// and the tab to 0 and opens SearchResultUI.
		if (query.length() > 0) {
			SharedPreferenceUtil.editKeyword(query); // update search Key
			SharedPreferenceUtil.editSearchTotal(0);
			SharedPreferenceUtil.editCurrentTab(0);
			Intent i = new Intent(this, SearchResultUI.class);
				startActivity(i);
		}return false;
	}

}
